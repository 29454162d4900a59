package com.mellania.ejianli.ui.fhys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.ShowexecutorListAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.FhysTaskDetails;
import com.mellania.ejianli.bean.GetIndividualSummaryById;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseEditActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.contract.view.MyRecyclerView;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanForModuleListActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.FujianView;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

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
 * This screen shows one acceptance-task member's details, media and templates, and uploads or
 * finishes the task. In copy mode it returns the selected files and remark to the opener.
 */
public class TaskExcuteDetailsActivity extends BaseActivity {
	private TextView tv_task_name, tv_state, tv_title, tv_task_type, tv_time, tv_excuter_name, tv_task_des, tv_remark_tag, tv_task_des_tag;
	private EditText et_remark;
	private HorizontalScrollView hsv_pic, hsv_moban,hsv_yinpin,hsv_shipin;
	private LinearLayout ll_pic_list, ll_bottom, ll_moban_list, ll_fujian, ll_operate, ll_pic_parent, ll_fujian_parent,
			ll_moban_parent,ll_xizhuren_operate,ll_zhuzeren,ll_moban_new,ll_yinpin_list,ll_shipin_list,
			ll_yinpin_parent,ll_shipin_parent;
	private Button bt_save, bt_finish, bt_upload, bt_confirm_copy;
	private ImageView iv_add_picture,iv_add_yinpin,iv_add_shipin,iv_add_moban;
	private ImageButton ib_communicate;
	private FujianView fv_fujian;
	private String userId;
	private String individual_acceptan_task_member_id;
	private String individual_acceptan_task_id;
	private CheckBox cb_et;
	/**
	 * These request codes, together with TO_COPY_DETAILS, must stay distinct because
	 * onActivityResult dispatches on them.
	 */
	private static final int TO_PICK_PHOTO = 1;
	private static final int TO_SELECT_MOBAN = 2;
	private static final int TO_MARK_PIC = 3;
	private static final int TO_COPY_XIEZHUREN = 4;
	private static final int TO_MOBAN_SIGN = 5;
	private static final int TO_GUIDANG = 6;
	private BitmapUtils bitmapUtils;
	private FhysTaskDetails fhysTaskDetails;
	private TextView tv_xiezhuren, tv_xiezhuren_tag, tv_zhuzeren, tv_yuyin_time;
	private ImageView iv_communicate;
	/**
	 * This list is index-aligned with the children of ll_pic_list, and view tags hold the shared
	 * index. The audio and video lists follow the same rule.
	 */
	private List<FhysTaskDetails.File> pictureFileList = new ArrayList<>();
	private List<FhysTaskDetails.File> yinpinFileList = new ArrayList<>();
	private List<FhysTaskDetails.File> shipinFileList = new ArrayList<>();
	private MyRecyclerView rlv_xiezhuren;
	private ImageView iv_copy;
	private String curentZhaoxianjiPicPath;
	private Dialog guidangSelectDialog;
	Dialog selectDialog;
	private final int PAGE_SANFANG = 0; //三方资料填写、、操作列表等
	private final int PAGE_XIEZHUREN_COPY = 1;//协助人拷贝操作界面
	private final int PAGE_UN_SANFANG_ZHUZEREN = 2;//非三方主责任人资料填写与操作列表
	private final int PAGE_UN_SANFANG_XIEZHUREN = 3;//非三方协助人资料填写操作与列表
	private int pageType = PAGE_SANFANG;
	private Dialog luyinDialog;
	private VoiceRecordUtils voiceRecordUtils;
	private boolean isXizhurenCopy = false;
	private String unit_id, user_id;
	/**
	 * This is a snapshot of the server's media taken in initPage. Files missing from it at upload
	 * time are reported in delFiles.
	 */
	private List<FhysTaskDetails.File> netFileList = new ArrayList<>();
	private AlertDialog copyPersonDialog;
	private BaseRecyclerViewAdapter<FhysTaskDetails.User> recyclerViewAdapter;
	boolean havePic = false;
	boolean haveVideo = false;
	boolean haveMp3 = false;
	private String luyinFileName;
	private RedPaperUtil redPaperUtil;
	private boolean isExistZhuzerenCopy = false;
	private Handler handler = new Handler();
	private final int TO_COPY_DETAILS = 18; //拷贝按钮跳转
	private String htmlPath;
	private FhysTaskDetails.InspectionMime netTemplate,localTemplte,copyXizhurenTemplate;
	boolean isCanSigned = false;
	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
	private LinearLayout ll_moban;
	/**
	 * This holds ids of other users' server files removed by the main-responsible user. It is sent
	 * as "unchecked" and cleared after a successful early-stage upload.
	 */
	List<String> unchecked = new ArrayList<>();
	private Handler timeHandler = new Handler();
	private int luyinTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.fhys_task_excute_details);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		voiceRecordUtils = new VoiceRecordUtils();
		initLuyinDialog();
		getDatas(false);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		individual_acceptan_task_member_id = intent.getStringExtra("individual_acceptan_task_member_id");
		individual_acceptan_task_id = intent.getStringExtra("individual_acceptan_task_id");
		// "" replaces a missing id because the upload success handlers call isEmpty() on it.
		if (individual_acceptan_task_id == null){
			individual_acceptan_task_id = "";
		}
		isXizhurenCopy = intent.getBooleanExtra("isXizhurenCopy", false);
		unit_id = SpUtils.getInstance(context).getString("unit_id", "");
		user_id = SpUtils.getInstance(context).getString("user_id", "");
	}

	private void initDatas() {
		setBaseTitle("任务详情");
		userId = SpUtils.getInstance(context).getString("user_id", "");
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
	}

	private void bindListeners() {
		// This needs fhysTaskDetails to have loaded. It builds the chat member list and marks the
		// assigner.
		iv_communicate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fhysTaskDetails == null) {
					ToastUtils.shortgmsg(context, "等待任务详情加载完成");
					return;
				}
				List<GetIndividualSummaryById.Task.User> users1 = new ArrayList<>();
				boolean isExistAssignFrom = false;
				if (fhysTaskDetails.users != null){
					for (FhysTaskDetails.User user : fhysTaskDetails.users){
						if (user.user_id.equals(fhysTaskDetails.assigner)){
							// This also sets isAssigner on the shared users list, not only on the
							// copies sent to the chat screen.
							user.isAssigner = true;
							isExistAssignFrom = true;
						}
						GetIndividualSummaryById.Task.User user1 = new GetIndividualSummaryById.Task.User();
						user1.user_id = user.user_id;
						user1.name = user.name;
						user1.is_keyperson = user.is_keyperson+"";
						user1.isAssigner = user.isAssigner;
						user1.user_pic = user.user_pic;
						users1.add(user1);
					}
				}
				// If the assigner is not among the members, an extra entry is added with
				// is_keyperson "-1".
				if (!isExistAssignFrom){
					GetIndividualSummaryById.Task.User user = new GetIndividualSummaryById.Task.User();
					user.user_id = fhysTaskDetails.assigner;
					user.is_keyperson = "-1";
					user.name =fhysTaskDetails.assigner_name;
					user.user_pic = fhysTaskDetails.assigner_pic;
					user.isAssigner = true;
					users1.add(user);
				}
				Intent intent = new Intent(context, CommunicationListActivity.class);
				intent.putExtra("users", (Serializable) users1);
				intent.putExtra("task_name", fhysTaskDetails.task_name);
				startActivity(intent);
			}
		});

		iv_add_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowImagePicker();
			}
		});

		for (int i = 0; i < ll_fujian.getChildCount(); i++) {
			final int index = i;
			ll_fujian.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Child order in ll_fujian decides the mapping. Indexes 0–4 show reply types
					// 1–5 in modes 0–4, index 5 shows type 6 in mode 7, index 6 shows type 9 in
					// mode 5, and index 7 shows type 0 in mode 6.
					if (index == 0) {
						ArrayList<String> urls = new ArrayList<>();
						for (FhysTaskDetails.ReplyFile replyMime : fhysTaskDetails.replyMimes) {
							if (replyMime.type == 1) {
								urls.add(replyMime.mime);
							}
						}
						Util.openFileListActivity(context, 0, urls, null);
					} else if (index == 1) {
						ArrayList<String> urls = new ArrayList<>();
						for (FhysTaskDetails.ReplyFile replyMime : fhysTaskDetails.replyMimes) {
							if (replyMime.type == 2) {
								urls.add(replyMime.mime);
							}
						}
						Util.openFileListActivity(context, 1, urls, null);
					} else if (index == 2) {
						ArrayList<String> urls = new ArrayList<>();
						for (FhysTaskDetails.ReplyFile replyMime : fhysTaskDetails.replyMimes) {
							if (replyMime.type == 3) {
								urls.add(replyMime.mime);
							}
						}
						Util.openFileListActivity(context, 2, urls, null);
					} else if (index == 3) {
						ArrayList<String> urls = new ArrayList<>();
						for (FhysTaskDetails.ReplyFile replyMime : fhysTaskDetails.replyMimes) {
							if (replyMime.type == 4) {
								urls.add(replyMime.mime);
							}
						}
						Util.openFileListActivity(context, 3, urls, null);
					} else if (index == 4) {
						ArrayList<String> urls = new ArrayList<>();
						for (FhysTaskDetails.ReplyFile replyMime : fhysTaskDetails.replyMimes) {
							if (replyMime.type == 5) {
								urls.add(replyMime.mime);
							}
						}
						Util.openFileListActivity(context, 4, urls, null);
					} else if (index == 5) {
						ArrayList<String> urls = new ArrayList<>();
						for (FhysTaskDetails.ReplyFile replyMime : fhysTaskDetails.replyMimes) {
							if (replyMime.type == 6) {
								urls.add(replyMime.mime);
							}
						}
						Util.openFileListActivity(context, 7, urls, null);
					} else if (index == 6) {
						ArrayList<String> urls = new ArrayList<>();
						for (FhysTaskDetails.ReplyFile replyMime : fhysTaskDetails.replyMimes) {
							if (replyMime.type == 9) {
								urls.add(replyMime.mime);
							}
						}
						Util.openFileListActivity(context, 5, urls, null);
					} else if (index == 7) {
						ArrayList<String> urls = new ArrayList<>();
						for (FhysTaskDetails.ReplyFile replyMime : fhysTaskDetails.replyMimes) {
							if (replyMime.type == 0) {
								urls.add(replyMime.mime);
							}
						}
						Util.openFileListActivity(context, 6, urls, null);
					}
				}
			});
		}

		bt_confirm_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In practice this is true whenever cb_et is checked, because the remark text
				// itself is not checked for emptiness.
				boolean isRemarkNotEmpty = false;
				if (cb_et.isChecked() && et_remark.getText() != null){
					isRemarkNotEmpty = true;
				}
				List<FhysTaskDetails.File> copyFileList = new ArrayList<>();

				if (pictureFileList != null && pictureFileList.size() > 0){

					for (FhysTaskDetails.File file: pictureFileList){
						if (file.isSelect){
							copyFileList.add(file);
						}

					}
				}
				if (yinpinFileList != null && yinpinFileList.size() > 0){

					for (FhysTaskDetails.File file: yinpinFileList){
						if (file.isSelect){
							copyFileList.add(file);
						}

					}
				}
				if (shipinFileList != null && shipinFileList.size() > 0){

					for (FhysTaskDetails.File file: shipinFileList){
						if (file.isSelect){
							copyFileList.add(file);
						}

					}
				}
				// Copying needs at least one selected file or the remark checkbox. Otherwise
				// nothing is returned and the page stays open.
				if (copyFileList.size() == 0 && !isRemarkNotEmpty){
					ToastUtils.shortgmsg(context,"暂无复制内容，不能拷贝");
				}else {
					Intent intent = new Intent();
					if (et_remark.getText() != null){
						intent.putExtra("copyComment", et_remark.getText().toString());
					}
					intent.putExtra("copyTemplate",netTemplate);
					intent.putExtra("copyFileList", (Serializable) copyFileList);
					// The result goes back to the opener's TO_COPY_DETAILS handler, which appends
					// the files and the remark.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		bt_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every upload waits for a location, because both endpoints receive "location" as
				// "lat,lon".
				openLocation(new OnReturnLocation() {
					@Override
					public void returnLocation(double lat, double lon) {
						// applied_to 1 and 2 use the early-stage endpoint with a finish flag.
						// Other values use the household endpoint with a status string.
						if (fhysTaskDetails.applied_to == 1 || fhysTaskDetails.applied_to == 2) {
							qianqiTaskExcute(false);
						} else {
							fenhuTaskExcute("0");
						}
					}
				});
			}
		});

		bt_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLocation(new OnReturnLocation() {
					@Override
					public void returnLocation(double lat, double lon) {
						if (fhysTaskDetails.applied_to == 1 || fhysTaskDetails.applied_to == 2) {

							// Only this button sends the finishing value. Upload and save both
							// send the non-finishing one.
							qianqiTaskExcute(true);

						} else {

							fenhuTaskExcute("1");
						}
					}
				});
			}
		});

		bt_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLocation(new OnReturnLocation() {
					@Override
					public void returnLocation(double lat, double lon) {
						if (fhysTaskDetails.applied_to == 1 || fhysTaskDetails.applied_to == 2) {
							qianqiTaskExcute(false);

						} else {
							fenhuTaskExcute("0");
						}
					}
				});
			}
		});

		iv_add_yinpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because && short-circuits, read/write permission is requested only once audio
				// permission has passed. Both must pass for the dialog to open.
				if (PermissionUtils.applyRecordAudioPermission(TaskExcuteDetailsActivity.this, PermissionUtils.RECORD_AUDIO)
						&& PermissionUtils.applyReadWritePermission(TaskExcuteDetailsActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
					luyinDialog.show();
				}

			}
		});
		
		iv_add_shipin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowVideoPicker();
			}
		});

		findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BaoYanOperationHistoryActivity.class);
				intent.putExtra("module", "10,11");
				intent.putExtra("module_id", individual_acceptan_task_id);
				startActivity(intent);
			}
		});

		iv_add_moban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked template is not returned in the result. TO_SELECT_MOBAN simply
				// triggers a template-only reload.
				Intent intent = new Intent(activity, MobanForModuleListActivity.class);
				intent.putExtra("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
				intent.putExtra("module_id", "10");
				intent.putExtra("module_foreign_id", fhysTaskDetails.individual_acceptan_task_id);
				startActivityForResult(intent, TO_SELECT_MOBAN);
			}
		});
	}



	private void bindViews() {
		iv_communicate = (ImageView) findViewById(R.id.iv_communicate);
		ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
		bt_confirm_copy = (Button) findViewById(R.id.bt_confirm_copy);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_task_type = (TextView) findViewById(R.id.tv_task_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_excuter_name = (TextView) findViewById(R.id.tv_excuter_name);
		tv_xiezhuren_tag = (TextView) findViewById(R.id.tv_xiezhuren_tag);
		tv_xiezhuren = (TextView) findViewById(R.id.tv_xiezhuren);
		tv_task_des_tag = (TextView) findViewById(R.id.tv_task_des_tag);
		ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
		tv_task_des = (TextView) findViewById(R.id.tv_task_des);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_remark_tag = (TextView) findViewById(R.id.tv_remark_tag);
		et_remark = (EditText) findViewById(R.id.et_remark);
		ll_moban_parent = (LinearLayout) findViewById(R.id.ll_moban_parent);
		hsv_moban = (HorizontalScrollView) findViewById(R.id.hsv_moban);
		ll_moban_list = (LinearLayout) findViewById(R.id.ll_moban_list);
		ll_pic_parent = (LinearLayout) findViewById(R.id.ll_pic_parent);
		hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
		ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
		iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);

		ll_fujian_parent = (LinearLayout) findViewById(R.id.ll_fujian_parent);
		ll_fujian = (LinearLayout) findViewById(R.id.ll_fujian);
		bt_upload = (Button) findViewById(R.id.bt_upload);
		ll_xizhuren_operate = (LinearLayout) findViewById(R.id.ll_xizhuren_operate);
		bt_save = (Button) findViewById(R.id.bt_save);
		bt_finish = (Button) findViewById(R.id.bt_finish);
		ll_zhuzeren = (LinearLayout) findViewById(R.id.ll_zhuzeren);
		tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren);
		fv_fujian = (FujianView) findViewById(R.id.fv_fujian);

		hsv_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_yinpin);
		hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
		ll_yinpin_list = (LinearLayout) findViewById(R.id.ll_yinpin_list);
		ll_shipin_list = (LinearLayout) findViewById(R.id.ll_shipin_list);
		iv_add_yinpin = (ImageView) findViewById(R.id.iv_add_yinpin);
		iv_add_shipin = (ImageView) findViewById(R.id.iv_add_shipin);
		ll_moban_new = (LinearLayout) findViewById(R.id.ll_moban_new);
		ll_yinpin_parent = (LinearLayout) findViewById(R.id.ll_yinpin_parent);
		ll_shipin_parent = (LinearLayout) findViewById(R.id.ll_shipin_parent);
		rlv_xiezhuren = (MyRecyclerView) findViewById(R.id.rlv_xiezhuren);
		iv_copy = (ImageView) findViewById(R.id.iv_copy);
		iv_add_moban = (ImageView) findViewById(R.id.iv_add_moban);
		cb_et = (CheckBox) findViewById(R.id.cb_et);
		cb_et.setVisibility(View.GONE);
		ll_moban = (LinearLayout) findViewById(R.id.ll_moban);
	}

	/**
	 * 获取数据
	 */
	private void getDatas(final boolean isOnlyRefreshMoban) {
		loadStart();
		String url = ConstantUtils.getIndividualMemberTask;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
		params.addQueryStringParameter("individual_acceptan_task_id", individual_acceptan_task_id);
		params.addQueryStringParameter("individual_acceptan_task_member_id", individual_acceptan_task_member_id);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				Log.i("getBqqTask", s.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag","execute"+responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// errcode is compared as the string "200". msg holds either the error text or
					// a nested JSON string containing "task".
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						JSONObject object = new JSONObject(msg);
						loadSuccess();
						fhysTaskDetails = JsonUtils.ToGson(object.getString("task"), FhysTaskDetails.class);
						// Pass true to rebuild only the template row. A false call runs initPage,
						// which rebuilds netFileList and the media rows.
						if (isOnlyRefreshMoban){
							refreshMobanFile();
						}else {
							initPage();
						}

					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					// A malformed response is only logged, and the page keeps whatever it showed
					// before.
					e.printStackTrace();
				}
			}
		});
	}

	private void refreshMobanFile() {
		ll_moban_new.removeAllViews();

		if (Util.isListNotNull(fhysTaskDetails.inspectionMimeList)){

			for (int j = 0; j < fhysTaskDetails.inspectionMimeList.size(); j++){
				FhysTaskDetails.InspectionMime inspectionMime =  fhysTaskDetails.inspectionMimeList.get(j);
				inspectionMime.index = j;
				addNetTemplateNew(inspectionMime,false);
			}
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas(false);
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();

		// The reject reason opens read-only. This button is labelled only for rejected tasks.
		Intent intent = new Intent(context, BaseEditActivity.class);
		intent.putExtra("title", "驳回的原因");
		intent.putExtra("content", fhysTaskDetails.reject_reason);
		intent.putExtra("isEditable", false);
		startActivity(intent);
	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();

		// The notice list receives the full details object. Its button label is cleared for
		// finished tasks.
		Intent intent = new Intent(context, HouseAcceptanceRectificationNoticeListActivity.class);
		intent.putExtra("fhysTaskDetails", fhysTaskDetails);
		startActivity(intent);
	}

	private void initPage() {
		// A full reload rebuilds the server's media. Files added here and not uploaded yet
		// (fromType 1 or 2) are shown again after them.
		List<FhysTaskDetails.File> keptPictures = new ArrayList<>(pictureFileList);
		List<FhysTaskDetails.File> keptYinpin = new ArrayList<>(yinpinFileList);
		List<FhysTaskDetails.File> keptShipin = new ArrayList<>(shipinFileList);
		netFileList.clear();
		pictureFileList.clear();
		yinpinFileList.clear();
		shipinFileList.clear();
		ll_pic_list.removeAllViews();
		ll_yinpin_list.removeAllViews();
		ll_shipin_list.removeAllViews();
		// Only types 1, 2 and 3 (picture, video, audio) are kept. Their snapshot in netFileList is
		// later used to compute delFiles.
		if (fhysTaskDetails.mimes != null && fhysTaskDetails.mimes.size() > 0) {
			for (FhysTaskDetails.File file : fhysTaskDetails.mimes) {
				if (file.type == 1 || file.type == 2 || file.type == 3) {
					file.fromType = 0;
					netFileList.add(file);
				}
			}
		}

		// The page type depends on applied_to, copy mode and whether this user is the keyperson.
		// Every visibility branch below and each added media view read it.
		if (fhysTaskDetails.applied_to == 1 || fhysTaskDetails.applied_to == 2) {
			tv_xiezhuren_tag.setText("协助人:");
			if (isXizhurenCopy) {
				pageType = PAGE_XIEZHUREN_COPY;
				cb_et.setVisibility(View.VISIBLE);
			} else {//非三方

				boolean isZhuzeren = false;
				if (fhysTaskDetails.users != null && fhysTaskDetails.users.size() > 0) {
					for (FhysTaskDetails.User user : fhysTaskDetails.users) {

						if (userId.equals(user.user_id) && user.is_keyperson == 1) {
							isZhuzeren = true;
							break;
						}
					}

				}
				if (isZhuzeren) {
					pageType = PAGE_UN_SANFANG_ZHUZEREN;
				} else {
					pageType = PAGE_UN_SANFANG_XIEZHUREN;
				}

			}

		} else {
			tv_xiezhuren_tag.setText("执行人:");
			pageType = PAGE_SANFANG;
		}

		if (netFileList.size() > 0) {
			for (FhysTaskDetails.File file : netFileList) {
				if (file.type == 1) {
					addPictureImageView(file);
					havePic = true;
				} else if (file.type == 2) {
					addShiPinView(file);
					haveVideo = true;
				} else if (file.type == 3){
					addYinPinView(file);
					haveMp3 = true;
				}
			}
		}
		for (FhysTaskDetails.File file : keptPictures) {
			if (file.fromType != 0) {
				addPictureImageView(file);
			}
		}
		for (FhysTaskDetails.File file : keptShipin) {
			if (file.fromType != 0) {
				addShiPinView(file);
			}
		}
		for (FhysTaskDetails.File file : keptYinpin) {
			if (file.fromType != 0) {
				addYinPinView(file);
			}
		}
		if (netFileList.size() == 0) {
			// A finished task with no server media hides all three media sections.
			if (fhysTaskDetails.task_status == 5){
				ll_pic_parent.setVisibility(View.GONE);
				ll_yinpin_parent.setVisibility(View.GONE);
				ll_shipin_parent.setVisibility(View.GONE);
			}
		}

		tv_task_name.setText(fhysTaskDetails.task_name);
		setRight2Text("通知");

		if (fhysTaskDetails.task_status == 5) {
			tv_state.setText("已完成");
			setRight2Text("");
			ll_operate.setVisibility(View.GONE);
			iv_add_picture.setVisibility(View.GONE);
			iv_add_shipin.setVisibility(View.GONE);
			iv_add_yinpin.setVisibility(View.GONE);
			iv_add_moban.setVisibility(View.GONE);
			showFiles();
			et_remark.setEnabled(false);
		} else if (fhysTaskDetails.task_status == 4) {
			tv_state.setText("已驳回");
			setRight1Text("原因");
			// Here any listed member counts, not just the keyperson.
			boolean isZhuzeren = false;
			if (fhysTaskDetails.users != null && fhysTaskDetails.users.size() > 0) {
				for (FhysTaskDetails.User user : fhysTaskDetails.users) {

					if (userId.equals(user.user_id)) {
						isZhuzeren = true;
						break;
					}
				}

			}

			// Editing a rejected task is allowed only for applied_to 1 and a listed member.
			if (fhysTaskDetails.applied_to == 1 && isZhuzeren) {
				ll_operate.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.VISIBLE);
				iv_add_picture.setVisibility(View.VISIBLE);
				iv_add_shipin.setVisibility(View.VISIBLE);
				iv_add_yinpin.setVisibility(View.VISIBLE);
				bt_confirm_copy.setVisibility(View.GONE);
				bt_upload.setVisibility(View.GONE);
				if (Util.isCurrentUnitIsShigongfang(activity)){
					iv_add_moban.setVisibility(View.VISIBLE);

				}else {
					iv_add_moban.setVisibility(View.GONE);

				}
				et_remark.setEnabled(true);
			} else {
				ll_operate.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.VISIBLE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				showFiles();
				et_remark.setEnabled(false);
			}

		} else if (fhysTaskDetails.task_status == 3) {
			tv_state.setText("待确认");
			ll_operate.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			if (pageType == PAGE_SANFANG) {//三方执行人
				bt_confirm_copy.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.VISIBLE);
				// Once any executor has finished, editing is locked for everyone on this page.
				if (fhysTaskDetails.executor_finish == 1){ //如果详情接口里，有用户点过完成按钮，则不允许再编辑

					bt_upload.setVisibility(View.GONE);
					et_remark.setEnabled(false);
					iv_add_picture.setVisibility(View.GONE);
					iv_add_shipin.setVisibility(View.GONE);
					iv_add_moban.setVisibility(View.GONE);
					iv_add_yinpin.setVisibility(View.GONE);
					showFiles();
				}else {
					bt_upload.setVisibility(View.GONE);

					if (Util.isListNotNull(fhysTaskDetails.executorList)){

						for (int i = 0; i < fhysTaskDetails.executorList.size(); i++){

							// Only units with unit_execute_status "1" can grant this user the
							// operate bar.
							if ("1".equals(fhysTaskDetails.executorList.get(i).unit_execute_status)){

								FhysTaskDetails.Executor executor = new FhysTaskDetails.Executor();
								executor.user_id = userId;
								executor.executor_status = "1";
								if (fhysTaskDetails.executorList.get(i).executorList.contains(executor)){
									ll_xizhuren_operate.setVisibility(View.VISIBLE);
									if (Util.isCurrentUnitIsShigongfang(activity)){
										iv_add_moban.setVisibility(View.VISIBLE);

									}else {
										iv_add_moban.setVisibility(View.GONE);

									}

								}

							}

						}
					}


				}

			} else if (pageType == PAGE_UN_SANFANG_ZHUZEREN) {//主责人、
				bt_upload.setVisibility(View.GONE);
				bt_confirm_copy.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.GONE);

				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				showFiles();
			} else if (pageType == PAGE_UN_SANFANG_XIEZHUREN) {//非主责人、
				bt_upload.setVisibility(View.GONE);
				bt_confirm_copy.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				showFiles();
				ll_moban.setVisibility(View.GONE);
			} else {
				bt_upload.setVisibility(View.GONE);
				bt_confirm_copy.setVisibility(View.VISIBLE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				showFiles();
			}


		} else if (fhysTaskDetails.task_status == 2) {
			tv_state.setText("执行中");
			ll_operate.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			if (pageType == PAGE_SANFANG) {//三方执行人
				bt_confirm_copy.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.VISIBLE);
				if (fhysTaskDetails.executor_finish == 1) { //如果详情接口里，有用户点过完成按钮，则不允许再编辑
					bt_upload.setVisibility(View.GONE);
					et_remark.setEnabled(false);
					iv_add_picture.setVisibility(View.GONE);
					iv_add_shipin.setVisibility(View.GONE);
					iv_add_yinpin.setVisibility(View.GONE);
					iv_add_moban.setVisibility(View.GONE);
					showFiles();
				}else{
					bt_upload.setVisibility(View.GONE);
					if (Util.isListNotNull(fhysTaskDetails.executorList)){

						for (int i = 0; i < fhysTaskDetails.executorList.size(); i++){

							if ("1".equals(fhysTaskDetails.executorList.get(i).unit_execute_status)){

								FhysTaskDetails.Executor executor = new FhysTaskDetails.Executor();
								executor.user_id = userId;
								executor.executor_status = "1";
								if (fhysTaskDetails.executorList.get(i).executorList.contains(executor)){
									ll_xizhuren_operate.setVisibility(View.VISIBLE);
									if (Util.isCurrentUnitIsShigongfang(activity)){
										iv_add_moban.setVisibility(View.VISIBLE);

									}else {
										iv_add_moban.setVisibility(View.GONE);

									}
								}
								// In progress, executors with status "0" also get the operate bar,
								// unlike the pending-confirmation branch.
								executor.executor_status = "0";
								if (fhysTaskDetails.executorList.get(i).executorList.contains(executor)){
									ll_xizhuren_operate.setVisibility(View.VISIBLE);
									if (Util.isCurrentUnitIsShigongfang(activity)){
										iv_add_moban.setVisibility(View.VISIBLE);

									}else {
										iv_add_moban.setVisibility(View.GONE);

									}
								}
							}

						}
					}
				}

			} else if (pageType == PAGE_UN_SANFANG_ZHUZEREN) {//主责人、
				bt_upload.setVisibility(View.GONE);
				bt_confirm_copy.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.GONE);

				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
				showFiles();
				if (Util.isListNotNull(fhysTaskDetails.users)){

					for (int i = 0; i < fhysTaskDetails.users.size(); i++){

						FhysTaskDetails.User user = fhysTaskDetails.users.get(i);
						// Media sections reopen only for this user while their own is_finish is 0.
						if (user.user_id.equals(userId) && user.is_finish == 0){
							ll_pic_parent.setVisibility(View.VISIBLE);
							ll_shipin_parent.setVisibility(View.VISIBLE);
							ll_yinpin_parent.setVisibility(View.VISIBLE);
							ll_xizhuren_operate.setVisibility(View.VISIBLE);
							iv_add_picture.setVisibility(View.VISIBLE);
							iv_add_shipin.setVisibility(View.VISIBLE);
							iv_add_yinpin.setVisibility(View.VISIBLE);

							if (Util.isCurrentUnitIsShigongfang(activity)){
								iv_add_moban.setVisibility(View.VISIBLE);

							}else {
								iv_add_moban.setVisibility(View.GONE);

							}


						}

					}

				}
				et_remark.setEnabled(true);

			} else if (pageType == PAGE_UN_SANFANG_XIEZHUREN) {//非主责人、
				ll_moban.setVisibility(View.GONE);
				bt_upload.setVisibility(View.GONE);
				bt_confirm_copy.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
				showFiles();
				if (Util.isListNotNull(fhysTaskDetails.users)){

					for (int i = 0; i < fhysTaskDetails.users.size(); i++){

						FhysTaskDetails.User user = fhysTaskDetails.users.get(i);

						if (user.user_id.equals(userId) && user.is_finish == 0){
							ll_pic_parent.setVisibility(View.VISIBLE);
							ll_shipin_parent.setVisibility(View.VISIBLE);
							ll_yinpin_parent.setVisibility(View.VISIBLE);
							ll_xizhuren_operate.setVisibility(View.VISIBLE);
							iv_add_picture.setVisibility(View.VISIBLE);
							iv_add_shipin.setVisibility(View.VISIBLE);
							iv_add_yinpin.setVisibility(View.VISIBLE);
							if (Util.isCurrentUnitIsShigongfang(activity)){
								iv_add_moban.setVisibility(View.VISIBLE);

							}else {
								iv_add_moban.setVisibility(View.GONE);
							}

						}
					}
				}
				et_remark.setEnabled(false);
			} else {
				bt_upload.setVisibility(View.GONE);
				bt_confirm_copy.setVisibility(View.VISIBLE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
				showFiles();
				et_remark.setEnabled(false);
			}

		} else if (fhysTaskDetails.task_status == 1) {
			tv_state.setText("未开始");
			ll_operate.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			if (pageType == PAGE_SANFANG) {//三方执行人
				bt_upload.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				showFiles();

				if (Util.isListNotNull(fhysTaskDetails.executorList)){

					for (int i = 0; i < fhysTaskDetails.executorList.size(); i++){

						if ("1".equals(fhysTaskDetails.executorList.get(i).unit_execute_status)){
							FhysTaskDetails.Executor executor = new FhysTaskDetails.Executor();
							executor.user_id = userId;
							executor.executor_status = "1";
							if (fhysTaskDetails.executorList.get(i).executorList.contains(executor)){
								ll_xizhuren_operate.setVisibility(View.VISIBLE);
								ll_pic_parent.setVisibility(View.VISIBLE);
								ll_shipin_parent.setVisibility(View.VISIBLE);
								ll_yinpin_parent.setVisibility(View.VISIBLE);
								iv_add_picture.setVisibility(View.VISIBLE);
								iv_add_shipin.setVisibility(View.VISIBLE);
								iv_add_yinpin.setVisibility(View.VISIBLE);
								if (Util.isCurrentUnitIsShigongfang(activity)){
									iv_add_moban.setVisibility(View.VISIBLE);

								}else {
									iv_add_moban.setVisibility(View.GONE);
								}
							}
							executor.executor_status = "0";
							if (fhysTaskDetails.executorList.get(i).executorList.contains(executor)){
								ll_pic_parent.setVisibility(View.VISIBLE);
								ll_shipin_parent.setVisibility(View.VISIBLE);
								ll_yinpin_parent.setVisibility(View.VISIBLE);
								ll_xizhuren_operate.setVisibility(View.VISIBLE);
								iv_add_picture.setVisibility(View.VISIBLE);
								iv_add_shipin.setVisibility(View.VISIBLE);
								iv_add_yinpin.setVisibility(View.VISIBLE);
								if (Util.isCurrentUnitIsShigongfang(activity)){
									iv_add_moban.setVisibility(View.VISIBLE);

								}else {
									iv_add_moban.setVisibility(View.GONE);
								}
							}
						}

					}
				}

				bt_confirm_copy.setVisibility(View.GONE);
			} else if (pageType == PAGE_UN_SANFANG_ZHUZEREN) {//主责人、
				bt_upload.setVisibility(View.GONE);
				bt_confirm_copy.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.GONE);

				if (Util.isListNotNull(fhysTaskDetails.users)){

					for (int i = 0; i < fhysTaskDetails.users.size(); i ++){

						FhysTaskDetails.User user = fhysTaskDetails.users.get(i);

						if (user.user_id.equals(userId) && user.is_finish == 0){

							ll_xizhuren_operate.setVisibility(View.VISIBLE);

						}
					}

				}
				if (Util.isCurrentUnitIsShigongfang(activity)){
					iv_add_moban.setVisibility(View.VISIBLE);

				}else {
					iv_add_moban.setVisibility(View.GONE);
				}
				iv_add_picture.setVisibility(View.VISIBLE);
				iv_add_shipin.setVisibility(View.VISIBLE);
				iv_add_yinpin.setVisibility(View.VISIBLE);

			} else if (pageType == PAGE_UN_SANFANG_XIEZHUREN) {//非主责人、
				ll_moban.setVisibility(View.GONE);
				bt_upload.setVisibility(View.GONE);
				bt_confirm_copy.setVisibility(View.GONE);
				ll_xizhuren_operate.setVisibility(View.GONE);

				if (Util.isListNotNull(fhysTaskDetails.users)){

					for (int i = 0; i < fhysTaskDetails.users.size(); i ++){

						FhysTaskDetails.User user = fhysTaskDetails.users.get(i);

						if (user.user_id.equals(userId) && user.is_finish == 0){

							ll_xizhuren_operate.setVisibility(View.VISIBLE);

						}
					}
				}
				if (Util.isCurrentUnitIsShigongfang(activity)){
					iv_add_moban.setVisibility(View.VISIBLE);

				}else {
					iv_add_moban.setVisibility(View.GONE);
				}
				iv_add_picture.setVisibility(View.VISIBLE);
				iv_add_shipin.setVisibility(View.VISIBLE);
				iv_add_yinpin.setVisibility(View.VISIBLE);

			} else {
				bt_upload.setVisibility(View.GONE);
				bt_confirm_copy.setVisibility(View.VISIBLE);
				ll_xizhuren_operate.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				showFiles();
			}
		}

		if (fhysTaskDetails.applied_to == 1) {
			tv_task_type.setText("前期");
		} else if (fhysTaskDetails.applied_to == 2) {
			tv_task_type.setText("单位工程");
		} else if(fhysTaskDetails.applied_to == 3){
			tv_task_type.setText("分户/车位");
		} else {
			tv_task_type.setText("汇总");
		}

		if (fhysTaskDetails.applied_to == 2) {
			String buildingNames = "";
			if (fhysTaskDetails.buildings != null && fhysTaskDetails.buildings.size() > 0) {

				for (FhysTaskDetails.Building building : fhysTaskDetails.buildings) {

					buildingNames += building.name + ",";

				}
			}
			// The trailing comma is dropped: "A,B," becomes "A,B".
			if (!StringUtil.isNullOrEmpty(buildingNames)) {
				buildingNames = buildingNames.substring(0, buildingNames.length() - 1);
				tv_excuter_name.setText(buildingNames);
			} else {
				tv_excuter_name.setText("无");
			}
		}else if (fhysTaskDetails.applied_to == 3 || fhysTaskDetails.applied_to == 4){
			tv_excuter_name.setText(fhysTaskDetails.project_name + " "+ fhysTaskDetails.unit_name+" "+fhysTaskDetails.room_code);

		} else {
			tv_excuter_name.setText(SpUtils.getInstance(context).get("project_group_name", ""));

		}

		// applied_to 3 and 4 show the task-level remark. Copy mode shows the copied member's
		// remark, and otherwise the user's own remark is used, falling back to the task remark. If
		// several rows match, the last one wins.
		if (fhysTaskDetails.applied_to == 3 || fhysTaskDetails.applied_to == 4){
			et_remark.setText(fhysTaskDetails.executor_comment);

		}else if (isXizhurenCopy) {

			// This loop and the next assume users is non-null when applied_to is neither 3 nor 4.
			for (FhysTaskDetails.User user : fhysTaskDetails.users) {

				if (individual_acceptan_task_member_id.equals(user.individual_acceptan_task_member_id)) {
					et_remark.setText(user.executor_comment);
				}
			}
		} else {
			boolean isZhuzeren = false;
			for (FhysTaskDetails.User user : fhysTaskDetails.users) {

				if (userId.equals(user.user_id)) {
					et_remark.setText(user.executor_comment);
					isZhuzeren = true;
				}
			}

			if (!isZhuzeren){
				et_remark.setText(fhysTaskDetails.executor_comment);
			}
		}
		String zhuzerenName = "";
		String xiezhuerenName = "";
		if (fhysTaskDetails.users != null && fhysTaskDetails.users.size() > 0) {

			for (FhysTaskDetails.User user : fhysTaskDetails.users) {

				// Any non-zero is_keyperson is treated as the main person. If there are several,
				// the last one's name is shown.
				if (user.is_keyperson == 0) {
					xiezhuerenName += user.name + ",";
				} else {
					zhuzerenName = user.name;
				}
			}
		}
		if (StringUtil.isNullOrEmpty(zhuzerenName)) {
			ll_zhuzeren.setVisibility(View.GONE);
		} else {
			tv_zhuzeren.setText(zhuzerenName);
		}
		if (!StringUtil.isNullOrEmpty(xiezhuerenName)) {
			xiezhuerenName = xiezhuerenName.substring(0, xiezhuerenName.length() - 1);
			tv_xiezhuren.setText(xiezhuerenName);
			if (fhysTaskDetails.applied_to == 3 || fhysTaskDetails.applied_to == 4){
				tv_xiezhuren.setVisibility(View.GONE);
				// For applied_to 3 and 4, the executor list replaces the text as one horizontally
				// scrolling row.
				rlv_xiezhuren.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
				rlv_xiezhuren.setAdapter(new ShowexecutorListAdapter(context,fhysTaskDetails.executorList));
			}

		} else {
			rlv_xiezhuren.setVisibility(View.GONE);
			tv_xiezhuren.setText("无");
		}
		tv_time.setText(TimeTools.parseTimeYmd(fhysTaskDetails.expected_dt));
		tv_task_des.setText(fhysTaskDetails.comments);

		if (fhysTaskDetails.template == null || fhysTaskDetails.template.file == null) {
			ll_moban_parent.setVisibility(View.GONE);
			tv_title.setVisibility(View.GONE);
		}



		if (Util.isListNotNull(fhysTaskDetails.inspectionMimeList)){

			ll_moban_new.removeAllViews();
			for (int j = 0; j < fhysTaskDetails.inspectionMimeList.size(); j++){

				FhysTaskDetails.InspectionMime inspectionMime =  fhysTaskDetails.inspectionMimeList.get(j);
				// index records the template's position in the server list.
				inspectionMime.index = j;
				addNetTemplateNew(inspectionMime,false);

			}

		}

		if (Util.isListNotNull(fhysTaskDetails.replyMimes)){

			List<DefineFile> defineFiles = new ArrayList<>();
			List<FhysTaskDetails.ReplyFile> replyFiles = new ArrayList<>();
			for (FhysTaskDetails.ReplyFile replyFile : fhysTaskDetails.replyMimes){
				replyFiles.add(replyFile);

				DefineFile defineFile = new DefineFile();
				defineFile.mime = replyFile.mime;
				defineFile.name = replyFile.name;
				// The numeric id is turned into a string by concatenation.
				defineFile.fileId = replyFile.individual_acceptan_task_mime_id+"";
				defineFile.isCanSelect = false;
				defineFiles.add(defineFile);

			}

			fv_fujian.setVisibility(View.VISIBLE);
			fv_fujian.setData(this,defineFiles,false,false,0);
			fv_fujian.setCopyButtonVisivble(View.GONE);

		}else {
			fv_fujian.setVisibility(View.GONE);

		}
		fv_fujian.setText("附件资料：");



		if (fhysTaskDetails.users != null && fhysTaskDetails.users.size() > 0) {
			for (FhysTaskDetails.User user : fhysTaskDetails.users) {
				// The copy entry appears only for the unfinished keyperson viewing their own task
				// outside copy mode.
				if (user.is_keyperson == 1 && user.is_finish == 0 && userId.equals(user.user_id) && !isXizhurenCopy){
					isExistZhuzerenCopy = true;
					iv_copy.setVisibility(View.VISIBLE);
					iv_copy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initCopyPersonDialog();
						}
					});
					break;
				}
			}
		}


	}


	private void addPictureImageView(final FhysTaskDetails.File file) {
		final String url = file.mime;
		pictureFileList.add(file);

		View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
		ImageView iv_file = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		ImageView iv_isupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
		TextView tv_des = view.findViewById(R.id.tv_des_base_item_file_des);
		tv_des.setVisibility(View.GONE);
		iv_isupload.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.dip2px(context,10);
		// The scroll is posted so it runs after the new child has been laid out. Scrolling at once
		// would stop short of it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_pic.fullScroll(View.FOCUS_RIGHT);
			}
		});

		iv_isupload.setVisibility(View.GONE);
		view.setTag(ll_pic_list.getChildCount() - 1);
		iv_select.setTag(ll_pic_list.getChildCount() - 1);
		iv_select.setVisibility(View.GONE);
		if (url.startsWith("http")) {
			bitmapUtils.display(iv_file, url);
		} else {
			ImageLoader.getInstance().displayImage("file://" + url, iv_file);
		}
		// The tag must equal this view's index in both ll_pic_list and pictureFileList, because
		// the delete handler uses it for removeViewAt and List.remove. For example, the third
		// picture added gets tag 2.
		view.setTag(pictureFileList.size() - 1);
		ll_pic_list.addView(view,params);
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_pic.fullScroll(View.FOCUS_RIGHT);
			}
		});
		// On the three editing pages a long press deletes the item. On the copy page a tap toggles
		// its selection instead.
		if (pageType == PAGE_SANFANG || pageType == PAGE_UN_SANFANG_ZHUZEREN || pageType == PAGE_UN_SANFANG_XIEZHUREN){
			iv_select.setVisibility(View.GONE);
			// Deletion is wired only if the operate bar or upload button is visible at the moment
			// the view is added. Later visibility changes do not add or remove it.
			if (ll_xizhuren_operate.getVisibility() == View.VISIBLE || bt_upload.getVisibility() == View.VISIBLE){

				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								// A server file (fromType 0) uploaded by someone else may only be
								// removed on the main-responsible page. Its id goes into unchecked
								// rather than being deleted.
								if (file.fromType == 0 && !userId.equals(file.user_id)){
									if (pageType == PAGE_UN_SANFANG_ZHUZEREN){
										unchecked.add(file.individual_acceptan_task_mime_id);
										// The tag is read when the dialog is confirmed, not when
										// it is built, so it reflects any retagging done by
										// earlier deletions.
										int index = (int) view.getTag();
										ll_pic_list.removeViewAt(index);
										pictureFileList.remove(index);
										// After a removal, every remaining child is retagged with
										// its new position so tags keep matching list indexes.
										// Deleting index 1 of three views turns the old tag 2 into
										// 1.
										for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
											ll_pic_list.getChildAt(i).setTag(i);
										}

									}else {
										ToastUtils.shortgmsg(context,"不是本人添加，不能删除");
									}
								}else {
									int index = (int) view.getTag();
									ll_pic_list.removeViewAt(index);
									pictureFileList.remove(index);
									for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
										ll_pic_list.getChildAt(i).setTag(i);
									}
								}
							}
						});

						return true;
					}

				});
			}
		}else {
			// Selection state lives on the file object, and bt_confirm_copy reads it when building
			// the copy result.
			iv_select.setVisibility(View.VISIBLE);
			iv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					file.isSelect = !file.isSelect;
					if (file.isSelect){

						iv_select.setImageResource(R.drawable.checked);
					}else {
						iv_select.setImageResource(R.drawable.uncheck);
					}
				}
			});
		}

		// A tap opens the full picture list rather than only the tapped one.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> urls = new ArrayList<>();
				for (FhysTaskDetails.File file : pictureFileList) {
					urls.add(file.mime);
				}
				Util.openFileListActivity(context, 0, urls, null);
			}
		});
	}
	
	private void addYinPinView(final FhysTaskDetails.File file) {
		final String url = file.mime;
		yinpinFileList.add(file);
		View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
		ImageView iv_file = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		ImageView iv_isupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
		TextView tv_des = view.findViewById(R.id.tv_des_base_item_file_des);
		tv_des.setVisibility(View.GONE);
		iv_isupload.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.dip2px(context,10);
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_yinpin.fullScroll(View.FOCUS_RIGHT);
			}
		});

		iv_isupload.setVisibility(View.GONE);
		view.setTag(ll_yinpin_list.getChildCount() - 1);
		iv_select.setTag(ll_yinpin_list.getChildCount() - 1);
		iv_select.setVisibility(View.GONE);
		iv_file.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
		view.setTag(yinpinFileList.size() - 1);
		ll_yinpin_list.addView(view,params);
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_yinpin.fullScroll(View.FOCUS_RIGHT);
			}
		});
		if (pageType == PAGE_SANFANG || pageType == PAGE_UN_SANFANG_ZHUZEREN || pageType == PAGE_UN_SANFANG_XIEZHUREN){
			iv_select.setVisibility(View.GONE);
			if (ll_xizhuren_operate.getVisibility() == View.VISIBLE || bt_upload.getVisibility() == View.VISIBLE){

				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
							@Override
							public void onClick(View v) {
								if (file.fromType == 0 && !userId.equals(file.user_id)){
									if (pageType == PAGE_UN_SANFANG_ZHUZEREN){
										unchecked.add(file.individual_acceptan_task_mime_id);
										int index = (int) view.getTag();
										ll_yinpin_list.removeViewAt(index);
										yinpinFileList.remove(index);

										for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
											ll_yinpin_list.getChildAt(i).setTag(i);
										}

									}else {
										ToastUtils.shortgmsg(context,"不是本人添加，不能删除");
									}
								}else {
									int index = (int) view.getTag();
									ll_yinpin_list.removeViewAt(index);
									yinpinFileList.remove(index);


									for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
										ll_yinpin_list.getChildAt(i).setTag(i);
									}
								}

							}
						});

						return true;
					}

				});
			}
		}else {
			iv_select.setVisibility(View.VISIBLE);
			iv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					file.isSelect = !file.isSelect;

					if (file.isSelect){

						iv_select.setImageResource(R.drawable.checked);
					}else {
						iv_select.setImageResource(R.drawable.uncheck);

					}


				}
			});
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> urls = new ArrayList<>();
				for (FhysTaskDetails.File file : yinpinFileList) {
					urls.add(file.mime);
				}
				Util.openFileListActivity(context, 2, urls, null);
			}
		});
	}

	private void addShiPinView(final FhysTaskDetails.File file) {
		final String url = file.mime;
		shipinFileList.add(file);
		View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
		ImageView iv_file = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		ImageView iv_isupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
		TextView tv_des = view.findViewById(R.id.tv_des_base_item_file_des);
		tv_des.setVisibility(View.GONE);
		iv_isupload.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.dip2px(context,10);
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_shipin.fullScroll(View.FOCUS_RIGHT);
			}
		});

		iv_isupload.setVisibility(View.GONE);
		view.setTag(ll_shipin_list.getChildCount() - 1);
		iv_select.setTag(ll_shipin_list.getChildCount() - 1);
		iv_select.setVisibility(View.GONE);
		iv_file.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
		view.setTag(shipinFileList.size() - 1);
		ll_shipin_list.addView(view,params);
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_shipin.fullScroll(View.FOCUS_RIGHT);
			}
		});
		if (pageType == PAGE_SANFANG || pageType == PAGE_UN_SANFANG_ZHUZEREN || pageType == PAGE_UN_SANFANG_XIEZHUREN){
			iv_select.setVisibility(View.GONE);
			if (ll_xizhuren_operate.getVisibility() == View.VISIBLE || bt_upload.getVisibility() == View.VISIBLE){

				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								if (file.fromType == 0 && !userId.equals(file.user_id)){
									if (pageType == PAGE_UN_SANFANG_ZHUZEREN){
										unchecked.add(file.individual_acceptan_task_mime_id);
										int index = (int) view.getTag();
										ll_shipin_list.removeViewAt(index);
										shipinFileList.remove(index);
										for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
											ll_shipin_list.getChildAt(i).setTag(i);
										}

									}else {
										ToastUtils.shortgmsg(context,"不是本人添加，不能删除");
									}
								}else {
									int index = (int) view.getTag();
									ll_shipin_list.removeViewAt(index);
									shipinFileList.remove(index);

									for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
										ll_shipin_list.getChildAt(i).setTag(i);
									}
								}
							}

						});

						return true;
					}

				});
			}
		}else {
			iv_select.setVisibility(View.VISIBLE);
			iv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					file.isSelect = !file.isSelect;
					if (file.isSelect){

						iv_select.setImageResource(R.drawable.checked);
					}else {
						iv_select.setImageResource(R.drawable.uncheck);
					}
				}
			});
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> urls = new ArrayList<>();
				for (FhysTaskDetails.File file : shipinFileList) {
					urls.add(file.mime);
				}
				Util.openFileListActivity(context, 1, urls, null);
			}
		});
	}


	private void ShowImagePicker(){

		Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
	}

	private void initCopyPersonDialog() {

		// This is fhysTaskDetails.users itself, not a copy. Removing the first keyperson shortens
		// that list for the rest of the activity, and reopening the dialog removes the next
		// keyperson if there is one.
		final List<FhysTaskDetails.User> users = fhysTaskDetails.users;
		for (int i = 0; i < users.size(); i++) {
			if ("1".equals(users.get(i).is_keyperson + "")){
				users.remove(i);
				break;
			}
		}
		copyPersonDialog = new AlertDialog.Builder(context).create();

		copyPersonDialog.setCanceledOnTouchOutside(false);
		// On an AlertDialog, show() comes before window.setContentView so the custom layout
		// replaces the content installed when the dialog is first shown.
		copyPersonDialog.show();
		Window window = copyPersonDialog.getWindow();
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
		int width = m.getDefaultDisplay().getWidth();
		int height = m.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams p = copyPersonDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The dialog is inset from the screen by 60dp in width and 120dp in height, as converted
		// by Util.dip2px.
		p.width = width - Util.dip2px(context, 60);
		p.height = height - Util.dip2px(context, 120);
		copyPersonDialog.getWindow().setAttributes(p);

		window.setContentView(R.layout.dialog_copy_person);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		SuperRecyclerView super_recycler_view = (SuperRecyclerView) window.findViewById(R.id.super_recycler_view);
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyPersonDialog.dismiss();
			}
		});
		recyclerViewAdapter = new BaseRecyclerViewAdapter<FhysTaskDetails.User>(context, users, R.layout
				.item_textview_text_arrow) {
			@Override
			public void convert(com.mellania.utils.recyclerviewutil.ViewHolder helper, FhysTaskDetails.User item) {
				helper.setText(R.id.tv_name, item.name);
				if (item.is_finish == 1) {
					helper.setVisible(R.id.iv_arrow, View.VISIBLE);
					helper.setText(R.id.tv_status_time,TimeTools.parseTime(item.finish_time, TimeTools.BAR_YMD));

				}else {
					helper.setVisible(R.id.iv_arrow,View.GONE);
					helper.setText(R.id.tv_status_time,"未完成");

				}
			}
		};
		recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener<FhysTaskDetails.User>() {
			@Override
			public void onItemClick(ViewGroup parent, View view, FhysTaskDetails.User group, int position) {

				// Only helpers who have finished can be copied from. Their page opens in copy
				// mode, and its result arrives as TO_COPY_DETAILS.
				if (group.is_finish == 1){
					Intent intent = new Intent(context, TaskExcuteDetailsActivity.class);
					intent.putExtra("individual_acceptan_task_member_id", group.individual_acceptan_task_member_id);
					intent.putExtra("individual_acceptan_task_id", group.individual_acceptan_task_id);
					intent.putExtra("isXizhurenCopy", true);
					startActivityForResult(intent, TO_COPY_DETAILS);

					copyPersonDialog.dismiss();
				}else {
					com.mellania.utils.ToastUtils.show("此协助人未完成任务");
				}

			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, FhysTaskDetails.User group, int position) {
				return false;
			}
		});

		super_recycler_view.setAdapter(recyclerViewAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && TO_PICK_PHOTO == requestCode) {
			//返回图片

			final ArrayList<String> pathList = data.getStringArrayListExtra("picker_result");
			if (Util.isListNotNull(pathList)) {
				// Only a single picture is offered for marking. Several pictures are added
				// directly without asking.
				if (pathList.size() ==1){
					final String path = pathList.get(0);
					// The first listener handles "否" and adds the picture unmarked. The second
					// handles "是" and opens the marking screen.
					Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {
							FhysTaskDetails.File file = new FhysTaskDetails.File();
							file.mime = path;
							file.type = 1;
							addPictureImageView(file);
						}
					}, new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(context, BasePicMarkActivity.class);
							intent.putExtra("path", path);
							startActivityForResult(intent, TO_MARK_PIC);

						}
					});
				}else {
					for (String path : pathList){
						FhysTaskDetails.File file = new FhysTaskDetails.File();
						file.mime = path;
						file.type = 1;

						addPictureImageView(file);
					}
				}

			}
		}else if (resultCode == RESULT_OK && data != null && TO_MARK_PIC == requestCode) {
			List<String> pathList;
			pathList = (List<String>) data.getSerializableExtra("picPathList");


			FhysTaskDetails.File file = new FhysTaskDetails.File();
			// Only the first path returned by the marking screen is used.
			file.mime = pathList.get(0);
			file.type = 1;
			addPictureImageView(file);
		}else if (resultCode == RESULT_OK && data != null && TO_COPY_DETAILS == requestCode){ //协助人拷贝
			List<FhysTaskDetails.File> fileList;
			fileList = (List<FhysTaskDetails.File>) data.getSerializableExtra("copyFileList");
			String remark = data.getStringExtra("copyComment");
			if (fileList != null && fileList.size() >0){
				for (FhysTaskDetails.File file : fileList){

					// fromType 2 marks files copied from a helper. They are later sent by id in
					// "checked" and are not uploaded again.
					file.fromType = 2;

					switch (file.type){
						case 1:
							addPictureImageView(file);

							break;
						case 2:

							addShiPinView(file);

							break;

						case 3:

							addYinPinView(file);

							break;

					}
				}
			}

			if (!TextUtils.isEmpty(remark)) {
				if (et_remark.getText() != null){
					// The copied remark is appended with no separator: "abc" plus "def" becomes
					// "abcdef".
					et_remark.setText(et_remark.getText() + remark);
				} else {
					et_remark.setText(remark);
				}
			}
		}else if (resultCode == RESULT_OK && data != null && TO_MOBAN_SIGN == requestCode) {

			// The signed template path is kept and sent as the template_file part on the next
			// upload.
			htmlPath = data.getStringExtra("htmlPath");

			boolean isFinish = data.getBooleanExtra("isFinish", false);

			// A finished signing reloads the whole page. Otherwise only the template row is
			// rebuilt.
			if (isFinish){
				getDatas(false);
			}else {
				getDatas(true);
			}

		}else if (resultCode == RESULT_OK && data != null && TO_SELECT_MOBAN == requestCode) {

			getDatas(true);
		}else if (TO_GUIDANG == requestCode && resultCode == RESULT_OK){

			getDatas(true);

		}
	}

	private void addLocalTemplateNew(final FhysTaskDetails.InspectionMime file){
		// A local template replaces everything in the strip and nulls the net and copied template
		// fields, so only one template is tracked at a time.
		ll_moban_new.removeAllViews();
		netTemplate = null;
		copyXizhurenTemplate = null;
		localTemplte = file;

		View view = LayoutInflater.from(this).inflate(R.layout.item_moban_task_excute, null);

		ImageView iv_file = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		ImageView iv_isupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		TextView tv_item_fujian = (TextView) view.findViewById(R.id.tv_name_item_fujian);
		tv_item_fujian.setVisibility(View.GONE);
		final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.dip2px(context,10);
		ll_moban_new.addView(view,params);

		if (Util.getFileType(file.mime) == 5) {
			iv_file.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
		} else {
			iv_file.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
		}
		// unit_type must be stored as an integer string. The "" default would make parseInt throw
		// NumberFormatException.
		int unitType = Integer.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));

		boolean isSanfangSignedImg = false;
		if (fhysTaskDetails.signMimes != null && fhysTaskDetails.signMimes.size() > 0) {

			for (FhysTaskDetails.SignFile signFile : fhysTaskDetails.signMimes) {

				if (signFile.unit_type == 3 || signFile.unit_type == 2){
					isSanfangSignedImg = true;
				}
			}
		}
		// For unit types 2 and 3, the editing badge shows only until someone from unit type 2 or 3
		// has signed. After that the badge is hidden.
		if (unitType == 3 || unitType == 2){
			if (!isSanfangSignedImg){
				iv_isupload.setBackgroundResource(R.drawable.upload_top_icon_edting);
			}else {
				iv_isupload.setVisibility(View.GONE);
			}
		}else {
			iv_isupload.setVisibility(View.GONE);

		}


		view.setTag(ll_moban_new.getChildCount() - 1);
		iv_select.setTag(ll_moban_new.getChildCount() - 1);
		iv_select.setVisibility(View.GONE);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, WDMobanDetailActivity.class);
				MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
				inspectFile.tableEditorUrl = file.tableEditorUrl;
				inspectFile.ca_status = file.ca_status;
				// Clearing signatures is allowed unless the template has a non-empty owner id that
				// differs from the current user. A template with no owner counts as the user's
				// own.
				if (!user_id.equals(file.user_id) && !TextUtils.isEmpty(file.user_id)){
					inspectFile.canClearSign = 0;
				}else {
					inspectFile.canClearSign = 1;
				}
				intent.putExtra("InspectFile",inspectFile);
				intent.putExtra("url", inspectFile.tableEditorUrl);
				startActivityForResult(intent, TO_MOBAN_SIGN);
			}
		});
	}

	private void addCopyTemplateNew(final FhysTaskDetails.CopyTemplate file){
		View view = LayoutInflater.from(this).inflate(R.layout.item_moban_task_excute, null);

		ImageView iv_file = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		ImageView iv_isupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		TextView tv_item_fujian = (TextView) view.findViewById(R.id.tv_name_item_fujian);
		// The shown name is the text after the last '/'. For "x/y/t.html" it is "t.html"; with no
		// '/', lastIndexOf gives -1, so the whole string shows.
		tv_item_fujian.setText(file.copy_template.substring(file.copy_template.lastIndexOf("/") + 1));
		final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.dip2px(context,10);
		ll_moban_new.addView(view,params);

		iv_file.setBackgroundResource(R.drawable.history_html);
		iv_file.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
		iv_isupload.setBackgroundResource(R.drawable.upload_top_icon_inform);


		view.setTag(ll_moban_new.getChildCount() - 1);
		iv_select.setTag(ll_moban_new.getChildCount() - 1);
		iv_select.setVisibility(View.GONE);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilLog.e("tag","copy"+file.copy_template);
				Intent intent = new Intent(context, CopyTemplateActivity.class);
				intent.putExtra("title", "模板");
				intent.putExtra("individual_acceptan_rectification_id",file.individual_acceptan_rectification_id);
				intent.putExtra("url", file.copy_template);
				startActivity(intent);
			}
		});
	}

	private void addNetTemplateNew(final FhysTaskDetails.InspectionMime file,boolean isXizhuren){
		// Each call overwrites the field, so after a loop over several templates it holds the last
		// one. bt_confirm_copy returns netTemplate as copyTemplate.
		if (isXizhuren){
			copyXizhurenTemplate = file;
		}else {
			netTemplate = file;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.item_moban_task_excute, null);

		ImageView iv_file = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		ImageView iv_isupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		TextView tv_item_fujian = (TextView) view.findViewById(R.id.tv_name_item_fujian);
		if (Util.getFileType(file.tableEditorUrl) == 5) {
			iv_file.setImageResource(R.drawable.history_pdf);

		} else {
			iv_file.setImageResource(R.drawable.history_html);

		}
		final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.dip2px(context,10);

		tv_item_fujian.setText(file.name);

		if (fhysTaskDetails.task_status == 5){
			iv_isupload.setBackgroundResource(R.drawable.upload_top_icon_finished);
		}else {
			iv_isupload.setBackgroundResource(R.drawable.upload_top_icon_signing);
		}


		ll_moban_new.addView(view,params);
		view.setTag(ll_moban_new.getChildCount() - 1);
		iv_select.setTag(ll_moban_new.getChildCount() - 1);
		if (pageType == PAGE_SANFANG || pageType == PAGE_UN_SANFANG_ZHUZEREN || pageType == PAGE_UN_SANFANG_XIEZHUREN){
			iv_select.setVisibility(View.GONE);
		}



		// isCanSigned is a field that is only ever set to true. Once this user is found as an
		// executor in any unit with status "1", it stays true for the activity's life.
		if (Util.isListNotNull(fhysTaskDetails.executorList)){

			for (int i = 0; i < fhysTaskDetails.executorList.size(); i++){

				if ("1".equals(fhysTaskDetails.executorList.get(i).unit_execute_status)){
					FhysTaskDetails.Executor executor = new FhysTaskDetails.Executor();
					executor.user_id = userId;
					executor.executor_status = "1";
					// Membership is tested with a probe Executor holding this user's id and a
					// status. Whether it matches depends on FhysTaskDetails.Executor.equals.
					if (fhysTaskDetails.executorList.get(i).executorList.contains(executor)){
						this.isCanSigned = true;
					}
					executor.executor_status = "0";
					// The same probe is tried with status "0", so executors in either status can
					// sign.
					if (fhysTaskDetails.executorList.get(i).executorList.contains(executor)){
						this.isCanSigned = true;
					}
				}

			}
		}

		final DefineFile defineFile = new DefineFile();
		defineFile.up_time = file.insert_time;
		defineFile.up_person_name = file.getInsert_user_name();
		defineFile.up_person_unit = file.getInsert_user_unit();
		defineFile.up_person_post = file.getInsert_user_post();

		defineFile.template_type_id = file.template_type_id;
		defineFile.template_type_name = file.template_type_name;
		defineFile.branch_subitem_name = file.branch_subitem_name;
		defineFile.signInfo = file.signInfo;
		defineFile.signs = file.signs;

		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The action dialog is offered only for archived templates (with a
				// template_type_id) on the construction-unit side. Everyone else gets a read-only
				// info dialog.
				if (!StringUtil.isNullOrEmpty(file.template_type_id) && Util.isCurrentUnitIsShigongfang(activity)){
					final List<String> list = new ArrayList<>();

					// The delete and clear options appear only for the uploader who can also sign.
					// Otherwise the dialog shows the info with no actions.
					if (userId.equals(file.user_id) && isCanSigned){

						list.add("删除模板");
						list.add("清空签名");
					}

					guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, defineFile, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Positions follow the order the options were added: 0 deletes the
							// template and 1 clears its signatures.
							if (position == 0){

								List<String> ids = new ArrayList<>();
								ids.add(file.task_mime_id);
								requstDeleteTemplate(ids,false);
								guidangSelectDialog.dismiss();

							}else if (position == 1){
								requstClearSign(file.task_mime_id);
							}
						}
					});
					guidangSelectDialog.show();
				}else if (!StringUtil.isNullOrEmpty(file.template_type_id)){
					if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)){
						Util.showTextDialog(context,"归档信息",file.template_type_name+"/"+file.branch_subitem_name,defineFile);

					}else {
						Util.showTextDialog(context,"归档信息",file.template_type_name,defineFile);

					}
				}else {
					Util.showTextDialog(context,"文件信息","",defineFile);
				}
				return true;
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A finished task opens the template read-only and expects no result. Open tasks
				// with a signer use TO_MOBAN_SIGN so the page refreshes after signing.
				if (fhysTaskDetails.task_status == 5){

					Intent intent = new Intent(context, WDMobanDetailActivity.class);
					MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
					inspectFile.tableEditorUrl = file.tableEditorUrl;
					inspectFile.ca_status = file.ca_status;
					inspectFile.canEdit = false;
					intent.putExtra("InspectFile",inspectFile);
					intent.putExtra("task_mime_id", file.task_mime_id);
					intent.putExtra("url", file.tableEditorUrl);
					intent.putExtra("template_id", file.template_id);
					intent.putExtra("title", file.name);
					startActivity(intent);
				}else{
					if (isCanSigned && Util.isCurrentUnitIsShigongfang(context)){


						Intent intent = new Intent(context, WDMobanDetailActivity.class);
						MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
						inspectFile.tableEditorUrl = file.tableEditorUrl;
						inspectFile.ca_status = file.ca_status;
						intent.putExtra("InspectFile",inspectFile);
						intent.putExtra("url", file.tableEditorUrl);
						intent.putExtra("task_mime_id", file.task_mime_id);
						intent.putExtra("template_id", file.template_id);
						intent.putExtra("title", file.name);
						startActivityForResult(intent, TO_MOBAN_SIGN);

					}else if (isCanSigned){

						// Signers outside the construction unit may sign but not clear signatures,
						// so canClearSign is 0.
						Intent intent = new Intent(context, WDMobanDetailActivity.class);
						MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
						inspectFile.tableEditorUrl = file.tableEditorUrl;
						inspectFile.ca_status = file.ca_status;
						inspectFile.canClearSign = 0;
						intent.putExtra("InspectFile",inspectFile);
						intent.putExtra("url", inspectFile.tableEditorUrl);
						intent.putExtra("task_mime_id", file.task_mime_id);
						intent.putExtra("template_id", file.template_id);
						intent.putExtra("title", inspectFile.name);
						startActivityForResult(intent, TO_MOBAN_SIGN);


					}else {

						Intent intent = new Intent(context, WDMobanDetailActivity.class);
						MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
						inspectFile.tableEditorUrl = file.tableEditorUrl;
						inspectFile.ca_status = file.ca_status;
						inspectFile.canEdit = false;
						intent.putExtra("InspectFile",inspectFile);
						intent.putExtra("task_mime_id", file.task_mime_id);
						intent.putExtra("template_id", file.template_id);
						intent.putExtra("url", file.tableEditorUrl);
						intent.putExtra("title", file.name);
						startActivity(intent);
					}
				}

			}
		});
	}

	private void requstDeleteTemplate(final List<String> task_mime_ids, final boolean isGuidang){

		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {

				final String token = SpUtils.getInstance(context).get("token",null);
				final Dialog dialog = Util.createProgressDialog(context,"正在...");
				Util.showDialog(dialog,context);

				// 100000 is passed to HttpUtils as the connection timeout.
				HttpUtils httpUtils = new HttpUtils(100000);
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", token);
				// The ids travel as one query value in List.toString form, e.g. "[a, b]".
				params.addQueryStringParameter("task_mime_ids",task_mime_ids.toString());
				params.addQueryStringParameter("location",getLocLat()+","+getLocLon());
				httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context,context.getResources().getString(R.string.net_error));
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
								getDatas(true);
							} else {
								// On failure, a plain delete shows a fixed message, while the
								// archive path shows the server's message.
								if (!isGuidang){
									ToastUtils.shortgmsg(context, "删除失败");
								}else {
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

	private void requstClearSign(final String task_mime_id){

		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {

				final String token = SpUtils.getInstance(context).get("token",null);
				final Dialog dialog = Util.createProgressDialog(context,"正在...");
				Util.showDialog(dialog,context);

				HttpUtils httpUtils = new HttpUtils(100000);
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", token);


				String project_group_id = SpUtils.getInstance(activity).get("project_group_id","");
				Map<String, Object> map = new HashMap<>();
				map.put("projectGroupId",project_group_id);
				map.put("taskMimeId",task_mime_id);
				map.put("location",getLocLat()+","+getLocLon());
				Gson gson = new Gson();
				try {
					// The body is JSON with projectGroupId, taskMimeId and location, encoded as
					// UTF-8.
					params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context,context.getResources().getString(R.string.net_error));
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
								ToastUtils.shortgmsg(context,"清除签字成功");
								// guidangSelectDialog was set by the long press that offered this
								// action, the only caller.
								guidangSelectDialog.dismiss();
								getDatas(true);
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

	private void fenhuTaskExcute(String status) {
		UtilLog.e("tag", "fenhu");
		// Both upload paths refuse to send an empty remark.
		if (StringUtil.isNullOrEmpty(et_remark.getText().toString())) {
			ToastUtils.shortgmsg(context, "备注不能为空");

		} else {

			final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
			dialog.show();
			final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
			List<String> typeList = new ArrayList<>();

			// The part names here pair by position with the two lists added to fileList below.
			typeList.add("addFiles");
			typeList.add("template_file");

			List<List<File>> fileList = new ArrayList<>();
			List<File> localFiles = new ArrayList<>();

			List<File> netFiles = new ArrayList<>();
			// New local files are those with fromType 1. Server files (0) and copied files (2) are
			// not re-sent on this path.
			for (FhysTaskDetails.File file : pictureFileList) {
				if (file.fromType == 1) {
					localFiles.add(new File(file.mime));
				}
			}

			for (FhysTaskDetails.File file : yinpinFileList) {
				if (file.fromType == 1) {
					localFiles.add(new File(file.mime));
				}
			}

			for (FhysTaskDetails.File file : shipinFileList) {
				if (file.fromType == 1) {
					localFiles.add(new File(file.mime));
				}
			}

			if (!StringUtil.isNullOrEmpty(htmlPath)) {
				netFiles.add(new File(htmlPath));
				UtilLog.e("tag", "html" + htmlPath);
			}

			// The add order must match typeList: local media first, then the signed template file.
			fileList.add(localFiles);
			fileList.add(netFiles);
			UtilLog.e("tag", JsonUtils.toJSonStr(fileList) + "--");

			Map<String, Object> map = new HashMap<>();
			map.put("individual_acceptan_task_id", fhysTaskDetails.individual_acceptan_task_id);
			map.put("executor_comment", et_remark.getText().toString());

			List<String> delMimeIds = new ArrayList<>();

			// netFileList is the server state from initPage. Any server file no longer in its
			// on-screen list is sent as deleted. If pictures a and b were loaded and b was
			// long-pressed away, delFiles is "[b]".
			for (FhysTaskDetails.File file : netFileList) {
				if (file.fromType == 0 && file.type == 1 && !isPicFileExsit(file, pictureFileList)) {
					delMimeIds.add(file.individual_acceptan_task_mime_id);
				}
			}
			for (FhysTaskDetails.File file : netFileList) {
				if (file.fromType == 0 && file.type == 3 && !isPicFileExsit(file, yinpinFileList)) {
					delMimeIds.add(file.individual_acceptan_task_mime_id);
				}
			}
			for (FhysTaskDetails.File file : netFileList) {
				if (file.fromType == 0 && file.type == 2 && !isPicFileExsit(file, shipinFileList)) {
					delMimeIds.add(file.individual_acceptan_task_mime_id);
				}
			}

			// List.toString yields a bracketed, comma-and-space list, e.g. ids a and b give "[a,
			// b]". An empty list gives "[]".
			map.put("delFiles", delMimeIds.toString());
			map.put("status", status);
			map.put("location",getLocLat()+","+getLocLon());

			UtilLog.e("tag", JsonUtils.toJSonStr(delMimeIds) + "--");

			// A new Volley queue is created for each upload.
			RequestQueue rq = Volley.newRequestQueue(context);
			MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.execuIndividualTask, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dialog.dismiss();
					UtilLog.e("tag", error.toString());
					ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				}
			}, new Response.Listener() {
				@Override
				public void onResponse(Object response) {
					dialog.dismiss();
					UtilLog.e("tag", "返回的结果" + response);
					JSONObject object;
					try {
						object = new JSONObject(response.toString());
						String errcode = object.getString("errcode");
						String msg = object.getString("msg");

						if ("200".equals(errcode)) {


							// The signed template returned by the signing screen is a temporary
							// local file. It is removed once the server has stored it.
							if (!StringUtil.isNullOrEmpty(htmlPath)) {

								File file = new File(htmlPath);
								if (file.exists()) {
									boolean delete = file.delete();
								}
							}

							final String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
							// The util and its listeners are created once per activity. On later
							// uploads, the listeners registered the first time still do the
							// finishing.
							if (redPaperUtil == null) {
								redPaperUtil = new RedPaperUtil(context);
								redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
									@Override
									public void OnRedPaperDataChange(String money) {
										ToastUtils.shortgmsg(context, "上传成功");
										setResult(RESULT_OK);
										finish();
									}
								});
								redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
									@Override
									public void onIsCreateRewordOrder(String isCreate, String money) {

										UtilLog.e("tag", "走过创建");
										if (1 == Integer.parseInt(isCreate)) {
											UtilLog.e("tag", "可以创建");
											redPaperUtil.context = context;
											redPaperUtil.showRedPaperPW(context, ll_operate);
										}
									}
								});
							}

							// fetchIntent turns a missing task id into "", which makes this
							// isEmpty check safe. With no task id the reward check is skipped and
							// the screen closes at once.
							if (individual_acceptan_task_id.isEmpty()) {
								ToastUtils.shortgmsg(context, "上传成功");
								setResult(RESULT_OK);
								finish();
							} else {

								redPaperUtil.isCreateRewordOrder(context, project_group_id, "29", individual_acceptan_task_id);
							}


						} else {
							ToastUtils.shortgmsg(context, msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, typeList, fileList, map) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<>();
					headers.put("Authorization", token);
					return headers;
				}
			};

			rq.add(multipartRequest);
		}

	}

	private void qianqiTaskExcute(final boolean isFinish) {
		UtilLog.e("tag", "qianqi");

		if (StringUtil.isNullOrEmpty(et_remark.getText().toString())) {
			ToastUtils.shortgmsg(context, "备注不能为空");

		} else {

			final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
			dialog.show();
			final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
			List<String> typeList = new ArrayList<>();

			// typeList and fileList are parallel. Entry 0 "addFiles" pairs with localFiles and
			// entry 1 "template_file" pairs with netFiles, so their order must stay in step.
			typeList.add("addFiles");
			typeList.add("template_file");
			List<List<File>> fileList = new ArrayList<>();
			List<File> localFiles = new ArrayList<>();

			List<File> netFiles = new ArrayList<>();
			// Only fromType 1 entries are uploaded as new parts. Server files (0) are already
			// stored and copied files (2) are referenced by id.
			for (FhysTaskDetails.File file : pictureFileList) {
				if (file.fromType == 1) {
					localFiles.add(new File(file.mime));
				}
			}

			for (FhysTaskDetails.File file : yinpinFileList) {
				if (file.fromType == 1) {
					localFiles.add(new File(file.mime));
				}
			}

			for (FhysTaskDetails.File file : shipinFileList) {
				if (file.fromType == 1) {
					localFiles.add(new File(file.mime));
				}
			}

			if (!StringUtil.isNullOrEmpty(htmlPath)) {
				netFiles.add(new File(htmlPath));
				UtilLog.e("tag", "html" + htmlPath);
			}

			fileList.add(localFiles);
			fileList.add(netFiles);

			Map<String, Object> map = new HashMap<>();
			map.put("individual_acceptan_task_id", fhysTaskDetails.individual_acceptan_task_id);
			map.put("executor_comment", et_remark.getText().toString());

			// The finish flag is sent as "1" or "0".
			if (isFinish) {

				map.put("finish", "1");
			} else {
				map.put("finish", "0");
			}

			List<String> checkIds = new ArrayList<>();

			// Files copied from a helper carry fromType 2. Only their ids are sent, as "checked";
			// the files themselves are not uploaded again.
			for (FhysTaskDetails.File file : pictureFileList) {
				if (file.fromType == 2) {
					checkIds.add(file.individual_acceptan_task_mime_id);
				}
			}

			for (FhysTaskDetails.File file : yinpinFileList) {
				if (file.fromType == 2) {
					checkIds.add(file.individual_acceptan_task_mime_id);
				}
			}

			for (FhysTaskDetails.File file : shipinFileList) {
				if (file.fromType == 2) {
					checkIds.add(file.individual_acceptan_task_mime_id);
				}
			}
			List<String> delMimeIds = new ArrayList<>();

			// This builds the same delFiles rule as the other upload path: per type, a server file
			// missing from the matching list is deleted unless it is in unchecked.
			for (FhysTaskDetails.File file : netFileList) {
				if (file.fromType == 0 && file.type == 1 && !isPicFileExsit(file, pictureFileList)) {
					delMimeIds.add(file.individual_acceptan_task_mime_id);
				}
			}
			for (FhysTaskDetails.File file : netFileList) {
				if (file.fromType == 0 && file.type == 3 && !isPicFileExsit(file, yinpinFileList)) {
					delMimeIds.add(file.individual_acceptan_task_mime_id);
				}
			}
			for (FhysTaskDetails.File file : netFileList) {
				if (file.fromType == 0 && file.type == 2 && !isPicFileExsit(file, shipinFileList)) {
					delMimeIds.add(file.individual_acceptan_task_mime_id);
				}
			}

			map.put("delFiles", delMimeIds.toString());
			map.put("checked", checkIds.toString());
			// The unchecked field is sent only when the main-responsible user removed someone
			// else's server files.
			if (!unchecked.isEmpty()) {
				map.put("unchecked", unchecked.toString());
			}

			map.put("location",getLocLat()+","+getLocLon());

			RequestQueue rq = Volley.newRequestQueue(context);
			MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.execuEarlyIndividualTask, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dialog.dismiss();
					UtilLog.e("tag", error.toString());
					ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				}
			}, new Response.Listener() {
				@Override
				public void onResponse(Object response) {
					dialog.dismiss();
					UtilLog.e("tag", "返回的结果" + response);
					JSONObject object;
					try {
						object = new JSONObject(response.toString());
						String errcode = object.getString("errcode");
						String msg = object.getString("msg");

						if ("200".equals(errcode)) {
							// Once the server has accepted them, the removed ids are cleared so a
							// later upload does not resend them.
							unchecked.clear();
							if (!StringUtil.isNullOrEmpty(htmlPath)) {

								File file = new File(htmlPath);
								if (file.exists()) {
									boolean delete = file.delete();
								}
							}

							final String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
							// Only a finishing upload goes through the reward check. Save-only
							// uploads close straight away.
							if (isFinish) {
								if (redPaperUtil == null) {
									redPaperUtil = new RedPaperUtil(context);
									redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
										@Override
										public void OnRedPaperDataChange(String money) {
											ToastUtils.shortgmsg(context, "上传成功");
											setResult(RESULT_OK);
											finish();
										}
									});
									redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
										@Override
										public void onIsCreateRewordOrder(String isCreate, String money) {

											UtilLog.e("tag", "走过创建");
											if (1 == Integer.parseInt(isCreate)) {
												UtilLog.e("tag", "可以创建");
												redPaperUtil.context = context;
												redPaperUtil.showRedPaperPW(context, ll_operate);
											}
										}
									});
								}

								if (individual_acceptan_task_id.isEmpty()) {
									ToastUtils.shortgmsg(context, "上传成功");
									setResult(RESULT_OK);
									finish();
								} else {

									redPaperUtil.isCreateRewordOrder(context, project_group_id, "29", individual_acceptan_task_id);
								}
							} else {
								// A save-only upload closes the screen at once, without the reward
								// check.
								ToastUtils.shortgmsg(context, "上传成功");
								setResult(RESULT_OK);
								finish();
							}
						} else {
							ToastUtils.shortgmsg(context, msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, typeList, fileList, map) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<>();
					headers.put("Authorization", token);
					return headers;
				}
			};

			rq.add(multipartRequest);
		}
	}

	private boolean isPicFileExsit(FhysTaskDetails.File file, List<FhysTaskDetails.File> fileList) {

		// Ids in unchecked count as present even though their views were removed. Such files are
		// reported through the unchecked field and never through delFiles.
		if (file != null && fileList != null && unchecked.size() >0 && unchecked.contains(file.individual_acceptan_task_mime_id)){
			return true;
		}

		if (file != null && fileList != null && fileList.size() > 0) {

			for (FhysTaskDetails.File file1 : fileList) {

				// Files match only by individual_acceptan_task_mime_id, so the file being looked
				// up must carry a non-null id. The server files in netFileList are the ones
				// checked here.
				if (file.individual_acceptan_task_mime_id.equals(file1.individual_acceptan_task_mime_id)) {

					return true;
				}

			}
		}

		return false;
	}

	private void initLuyinDialog(){

		luyinDialog = new AlertDialog.Builder(context).create();

		luyinDialog.setCanceledOnTouchOutside(false);
		luyinDialog.show();
		Window window = luyinDialog.getWindow();
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
		int width = m.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams p = luyinDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = width - Util.dip2px(context, 60);
		luyinDialog.getWindow().setAttributes(p);

		window.setContentView(R.layout.dialog_luyin);
		tv_yuyin_time = (TextView) window.findViewById(R.id.tv_yuyin_time);
		final ImageView iv_yuyin_play = (ImageView) window.findViewById(R.id.iv_yuyin_play);
		final TextView tv_luyin_state = (TextView) window.findViewById(R.id.tv_luyin_state);
		LinearLayout ll_luyin_operate = (LinearLayout) window.findViewById(R.id.ll_luyin_operate);
		final ImageView iv_luyin_point = (ImageView) window.findViewById(R.id.iv_luyin_point);
		final TextView tv_luyin_restart = (TextView) window.findViewById(R.id.tv_luyin_restart);
		final TextView tv_luyin_finish = (TextView) window.findViewById(R.id.tv_luyin_finish);

		tv_luyin_finish.setVisibility(View.INVISIBLE);
		tv_luyin_restart.setVisibility(View.INVISIBLE);
		iv_yuyin_play.setVisibility(View.INVISIBLE);
		iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
		tv_luyin_state.setText("开始录音");
		// The dialog is shown and dismissed once at setup so its views exist, tv_yuyin_time
		// included. The dismiss listener is attached only afterwards, so this first dismiss does
		// not call endRecord.
		luyinDialog.dismiss();
		ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The button label doubles as the recorder state: 开始录音 starts, 暂停录音 pauses, and
				// anything else resumes. Changing these strings changes the transitions.
				String luyin_operate = tv_luyin_state.getText().toString();
				if ("开始录音".equals(luyin_operate)) {
					Long curTime= System.currentTimeMillis();
					// The file name is "3_" followed by the current time in milliseconds, so each
					// recording gets a new name.
					luyinFileName = "3_" + curTime +".mp3";
					voiceRecordUtils.initvoiceRecord(luyinFileName);

					luyinTime = 0;
					// Callbacks are removed before posting so only one timer chain runs. Two
					// chains would make luyinTime advance twice per second.
					timeHandler.removeCallbacks(timeRunnable);
					timeHandler.post(timeRunnable);
					voiceRecordUtils.startRecord();
					tv_luyin_state.setText("暂停录音");
					iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);

					tv_luyin_finish.setVisibility(View.INVISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);

				} else if ("暂停录音".equals(luyin_operate)){

					timeHandler.removeCallbacks(timeRunnable);
					voiceRecordUtils.pauseRecord();
					tv_luyin_state.setText("继续录音");
					iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);

					tv_luyin_finish.setVisibility(View.VISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);

				} else {
					timeHandler.removeCallbacks(timeRunnable);
					timeHandler.post(timeRunnable);
					voiceRecordUtils.continueRecord();
					tv_luyin_state.setText("暂停录音");
					iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);

					tv_luyin_finish.setVisibility(View.INVISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);
				}
			}
		});

		tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Restart ends the current recording, resets the counter and prepares a fresh
				// file, leaving the dialog in its start state.
				voiceRecordUtils.endRecord();
				luyinTime = 0;
				tv_yuyin_time.setText("00:00:00");

				timeHandler.removeCallbacks(timeRunnable);
				Long curTime= System.currentTimeMillis();
				luyinFileName = curTime +".mp3";
				voiceRecordUtils.initvoiceRecord(luyinFileName);

				tv_luyin_finish.setVisibility(View.INVISIBLE);
				tv_luyin_restart.setVisibility(View.INVISIBLE);
				iv_yuyin_play.setVisibility(View.INVISIBLE);
				iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
				tv_luyin_state.setText("开始录音");

			}
		});

		tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				luyinDialog.dismiss();
				final Dialog dialog = Util.createProgressDialog(context, "添加中..");
				dialog.show();

				// The conversion runs off the main thread. The progress dialog is dismissed in
				// onPostExecute whether it succeeded or not.
				new AsyncTask<Void, Boolean, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {

						return voiceRecordUtils.stopRecordingAndConvertFile();
					}

					@Override
					protected void onPostExecute(Boolean aBoolean) {
						super.onPostExecute(aBoolean);
						dialog.dismiss();
						if (aBoolean){
							String path = voiceRecordUtils.getSaveAbsolutePath();


							FhysTaskDetails.File file = new FhysTaskDetails.File();
							file.mime = path;
							file.type = 3;
							// fromType 1 marks the recording as a local file, so the next upload
							// sends it as an addFiles part.
							file.fromType = 1;
							addYinPinView(file);
						}else{
							ToastUtils.shortgmsg(context,"加载失败");
						}

					}
				}.execute();
			}
		});
		luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {


				// Any dismissal ends recording and resets the timer and controls, so the next open
				// starts clean.
				voiceRecordUtils.endRecord();
				luyinTime = 0;
				timeHandler.removeCallbacks(timeRunnable);
				tv_yuyin_time.setText("00:00:00");
				tv_luyin_finish.setVisibility(View.INVISIBLE);
				tv_luyin_restart.setVisibility(View.INVISIBLE);
				iv_yuyin_play.setVisibility(View.INVISIBLE);
				iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
				tv_luyin_state.setText("开始录音");

			}
		});

	}

	@Override
	protected void onDestroy() {
		// Dismissing runs the dismiss listener, which ends the recorder and stops the timer.
		if (luyinDialog != null && luyinDialog.isShowing()) {
			luyinDialog.dismiss();
		}
		timeHandler.removeCallbacks(timeRunnable);
		super.onDestroy();
	}

	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {

			// The current count is shown before incrementing, so the display reads 0 seconds first
			// and then 1 after 1000 ms.
			tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
			timeHandler.postDelayed(this, 1000);
			luyinTime++;
		}
	};

	public void showFiles() {
		// A section with no server media is hidden. Some status branches turn it back on for users
		// who may add media.
		if (!havePic) {
			ll_pic_parent.setVisibility(View.GONE);
		}
		if (!haveVideo) {
			ll_shipin_parent.setVisibility(View.GONE);
		}
		if (!haveMp3) {
			ll_yinpin_parent.setVisibility(View.GONE);
		}
	}

	/**
	 * 选择视频
	 */
	private void ShowVideoPicker() {
		FunctionOptions options = new FunctionOptions.Builder()
				.setType(2)
				.setSelectMode(1)
				.setCompleteColor(Color.parseColor("#c00c0d"))
				.create();
		// Each selected video is added as a local file (fromType 1), so the next upload sends it.
		PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
			@Override
			public void onSelectSuccess(List<LocalMedia> resultList) {
				if (resultList != null && resultList.size() > 0) {
					for (int i = 0; i < resultList.size(); i++) {
						FhysTaskDetails.File file = new FhysTaskDetails.File();
						file.mime = resultList.get(i).getPath();
						file.type = 2;
						file.fromType = 1;
						addShiPinView(file);
					}
				}

			}

			@Override
			public void onSelectSuccess(LocalMedia localMedia) {
			}
		});
	}


}
