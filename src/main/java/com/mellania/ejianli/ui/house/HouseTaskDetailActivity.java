package com.mellania.ejianli.ui.house;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetHouseDeliveryTaskById;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.FujianView;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看任务详情页面 
 */
public class HouseTaskDetailActivity extends BaseActivity implements
		AMapLocationListener {
	/**
	 * Created on the thread that builds the activity, so timeRunnable updates tv_yuyin_time on the
	 * UI thread.
	 */
	private Handler timeHandler = new Handler();
	private int luyinTime = 0;
	private VoiceRecordUtils voiceRecordUtils;
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			// The current count is shown before it is incremented, so the first tick shows 0 and
			// each tick one second later shows one more.
			tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
			// Re-posts itself every 1000 ms until removeCallbacks is called on pause, restart, or
			// dismiss.
			timeHandler.postDelayed(this, 1000);
			luyinTime++;
		}
	};

	private LinearLayout ll_parent;
	private String token;

	private String local_user_id;

	private String house_delivery_task_id;
	private String house_delivery_task_member_id;
	private GetHouseDeliveryTaskById.Task task;

	private TextView tv_user_name;
	private TextView tv_task_name;
	private TextView tv_task_type;
	private TextView tv_expand_time;
	private TextView tv_assist_people;
	private TextView tv_target_of_execution;
	private TextView tv_task_desc;
	private EditText edt_remarks;
	private ImageView iv_add_picture;
	private LinearLayout ll_pic_list;
	private TextView tv_photo;
	private TextView tv_document;
	private TextView tv_complete;
	private TextView tv_save;
	private LinearLayout ll_caozuo;
	private LinearLayout ll_reject;
	private TextView tv_reject;
	private TextView tv_adopt;
	private TextView tv_task_status;
	private TextView tv_copy;
	private LinearLayout ll_yinpin_list;
	private LinearLayout ll_shipin_list;
	private ImageView iv_add_yinpin;
	private ImageView iv_add_shipin;
	private String project_group_id;
	private ImageView iv_copy;
	private FujianView fv_file;
	private TextView tv_reply_file_hint;
	private TextView tv_yuyin_time;

	private String condition;
	private final static int TO_PICK_PHOTO = 0;
	private final static int TO_ZHAOXIANGJI = 1;// 拍照
	private final static int TO_NEW_INFORM = 2;// 跳转新建通知
	private final static int TO_COPY = 3;// 跳转拷贝文件
	private final static int TO_MARK_PIC = 4;// 标记图片
	private final static int COPY_DATA = 5; // 协助人选择文件
	private String is_copy; // 是否可以进行选择文件操作
	private AlertDialog copyPersonDialog;
	/**
	 * Local files waiting to be uploaded. Every local thumbnail's path is kept here until execute
	 * succeeds or the thumbnail is deleted.
	 */
	private List<String> paths = new ArrayList<String>();
	private Dialog luyinDialog;
	private int DETAIL_STATUS = 0;    // 0 - 新建任务详情 1 - 我的执行详情 - 确认通知详情

	/**
	 * Ids of the current user's uploaded files marked for deletion. They are sent by execute as
	 * "delFiles".
	 */
	private List<Integer> delFiles = new ArrayList<Integer>();

	/**
	 * Ids of other users' files removed from view. They are sent by execute as "unchecked".
	 */
	private List<Integer> unchecked = new ArrayList<Integer>();

	/**
	 * Items copied or selected from other members. Their ids are sent by execute as "checked" and
	 * returned by tv_copy.
	 */
	private List<GetHouseDeliveryTaskById.Task.Mine> mimes = new ArrayList<GetHouseDeliveryTaskById.Task.Mine>();
	private String address = "";
	/**
	 * Source of a thumbnail. NET_FILE comes from the task's mimes, LOCAL_FILE from this device,
	 * and COPY_FILE from another member's files.
	 */
	private final int NET_FILE = 1;
	private final int LOCAL_FILE = 2;
	private final int COPY_FILE = 3;

	private String luyinFileName;

	private BaseRecyclerViewAdapter<GetHouseDeliveryTaskById.Task.User> recyclerViewAdapter;
	private String keyperson_id;

	/************************************ 定位功能 ************************************/
	public AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mlocationClient = null;
	private File mTmpFile;
	/************************************ 定位功能 ************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
			mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
		}
		setViewTitleAndLoad(R.layout.activity_house_task_detail);
		setBaseTitle("任务详情");
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		voiceRecordUtils = new VoiceRecordUtils();
		initMap();
		initLuyinDialog();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTmpFile != null) {
			outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
		}
	}

	private void showTaskRejectReason() {
		// Setting an EditText view before show stops AlertDialog from blocking the soft keyboard.
		// The real content set after show then replaces it.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setView(new EditText(context));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = manager.getDefaultDisplay().getWidth();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// On a 1080 px wide screen at density 3, the width is 1080 - 180 = 900 px.
		params.width = screenWidth - Util.dip2px(context, 60);

		dialog.getWindow().setAttributes(params);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(R.layout.base_dialog_edit);

		TextView tv_title = (TextView) dialogWindow
				.findViewById(R.id.tv_title_base_dialog_edit);
		EditText et = (EditText) dialogWindow
				.findViewById(R.id.et_base_dialog_edit);
		TextView tv_left = (TextView) dialogWindow
				.findViewById(R.id.tv_left_bt_base_dialog_edit);
		TextView tv_right = (TextView) dialogWindow
				.findViewById(R.id.tv_right_bt_base_dialog_edit);
		et.setEnabled(false);
		et.setText(task.reject_reason);
		tv_left.setText("关闭");
		tv_right.setVisibility(View.GONE);

		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void initData() {
		// A member id takes precedence. It loads the executor view with DETAIL_STATUS 1; otherwise
		// the task id loads the read-only view with DETAIL_STATUS 0.
		if (house_delivery_task_member_id != null) {
			getMyExecutedData();
		} else if (house_delivery_task_id != null) {
			getTaskDetail();
		}
		// Only is_copy "1" shows the copy controls. It also switches the thumbnails to selection
		// mode in addPicToList and the other add methods.
		if (is_copy != null && is_copy.equals("1")) {
			tv_copy.setVisibility(View.VISIBLE);
			fv_file.setCopyButtonVisivble(View.VISIBLE);
		} else {
			tv_copy.setVisibility(View.GONE);
			fv_file.setCopyButtonVisivble(View.GONE);
		}

	}

	private void getTaskDetail() {
		DETAIL_STATUS = 0;
		String url = ConstantUtils.getHouseDeliveryTaskById
				+ house_delivery_task_id;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, "请检查网络");
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						UtilLog.e("tag", "" + responseInfo.result.toString());
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							// errcode is compared as a string. On "200", msg holds the JSON that
							// Gson maps to GetHouseDeliveryTaskById.
							if (errcode.equals("200")) {
								GetHouseDeliveryTaskById getHouseDeliveryTaskById = JsonUtils
										.ToGson(msg,
												GetHouseDeliveryTaskById.class);
								task = getHouseDeliveryTaskById.task;
								parseDeliveryTask(task);
							} else {
								loadNonet();
							}

						} catch (JSONException e) {
							// A malformed body is only logged. The page stays in its loaded state,
							// and task keeps its previous value.
							e.printStackTrace();
						}
					}
				});

	}

	private void getMyExecutedData() {
		DETAIL_STATUS = 1;
		String url = ConstantUtils.getHouseDeliveryMemberTask
				+ house_delivery_task_member_id;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, "请检查网络");
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						loadSuccess();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {
								GetHouseDeliveryTaskById getHouseDeliveryTaskById = JsonUtils
										.ToGson(msg,
												GetHouseDeliveryTaskById.class);
								task = getHouseDeliveryTaskById.task;
								parseDeliveryTask(task);
							} else {
								loadNonet();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected void parseDeliveryTask(GetHouseDeliveryTaskById.Task task) {
		// 当用户不在编辑状态时,copy按钮需要隐藏,复原到最初状态
		iv_copy.setVisibility(View.GONE);
		tv_task_name.setText(task.task_name);
		String applied_to = task.applied_to;
		if (applied_to.equals("1")) {
			tv_task_type.setText("前期工作");
		} else if (applied_to.equals("3")) {
			tv_task_type.setText("按户交房");
		} else {
			tv_task_type.setText("");
		}
		if (task.expected_dt != null) {
			// Keeps the first 11 characters of the formatted time. A shorter result throws
			// StringIndexOutOfBoundsException.
			tv_expand_time.setText(TimeTools.parseTimeBar(task.expected_dt)
					.substring(0, 11));
		}
		if (task.users != null && task.users.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < task.users.size(); i++) {
				// Non-key users are joined with a trailing comma. Two assistants named A and B
				// give "A,B,".
				if (task.users.get(i).is_keyperson.equals("0")) {
					sb.append(task.users.get(i).name + ",");
				} else {
					tv_user_name.setText(task.users.get(i).name);
				}
			}
			tv_assist_people.setText(sb);
		} else {
			// "无" is shown only when users is null or empty. A list holding only the key person
			// leaves the text empty.
			tv_assist_people.setText("无");
		}
		if (task.applied_to.equals("1")) {
			tv_target_of_execution.setText(task.project_group_name + "前期任务");
		} else if (task.applied_to.equals("3")) {
			tv_target_of_execution
					.setText(task.project_group_name + " "
							+ task.project_name + " "
							+ task.unit_name + " "
							+ task.room_code);
		}
		if (!StringUtil.isNullOrEmpty(task.comments)) {
			tv_task_desc.setText(task.comments);
		}

		// This remark may still be overwritten below by the current user's own executor_comment;
		// the later assignment wins.
		if(!StringUtil.isNullOrEmpty(task.task_comment)){
			edt_remarks.setText(task.task_comment);
		}else{
			edt_remarks.setText(task.executor_comment);
		}
		
		if (task.mimes != null) {
			ll_pic_list.removeAllViews();
			ll_shipin_list.removeAllViews();
			ll_yinpin_list.removeAllViews();
			List<DefineFile> fileList = new ArrayList<DefineFile>();
			for (int i = 0; i < task.mimes.size(); i++) {
				// type 1 goes to the picture strip, 2 to video, 3 to audio. Any other type is
				// listed in fv_file.
				if ("1".equals(task.mimes.get(i).type)) {
					addPicToList(task.mimes.get(i).mime, NET_FILE);
				} else if ("2".equals(task.mimes.get(i).type)) {
					addVideoToList(task.mimes.get(i).mime, NET_FILE);
				} else if ("3".equals(task.mimes.get(i).type)) {
					addAudioToList(task.mimes.get(i).mime, NET_FILE);
				} else {
					DefineFile f = new DefineFile();
					f.mime = task.mimes.get(i).mime;
					f.name = task.mimes.get(i).name;
					f.fileId = task.mimes.get(i).house_delivery_task_mime_id;
					fileList.add(f);
				}
			}
			if (fileList.size() > 0) {
				fv_file.setVisibility(View.VISIBLE);
				fv_file.setText("招标文件：");
				fv_file.setData(this, fileList, false, false,0);
			} else {
				fv_file.setVisibility(View.GONE);
			}
		} else {
			fv_file.setVisibility(View.GONE);
		}

		if (task.reply_mimes != null) {
			for (int i = 0; i < task.reply_mimes.size(); i++) {
				// reply_mimes type 1 reveals the photo hint. Types 4, 5 and 9 reveal the document
				// hint.
				if (task.reply_mimes.get(i).type.equals("1")) {
					tv_photo.setVisibility(View.VISIBLE);
				} else if (task.reply_mimes.get(i).type.equals("4")
						|| task.reply_mimes.get(i).type.equals("5")
						|| task.reply_mimes.get(i).type.equals("9")
						) {
					tv_document.setVisibility(View.VISIBLE);
				}
			}
			tv_reply_file_hint.setVisibility(View.VISIBLE);
		} else {
			tv_reply_file_hint.setVisibility(View.GONE);
		}
		if (task.users != null) {
			for (int i = 0; i < task.users.size(); i++) {
				if(task.users.get(i).is_keyperson.equals("1")){
					keyperson_id=task.users.get(i).user_id;
				}
				// Runs after the remark set above, so the current user's own comment takes
				// priority whenever they are listed in users.
				if (local_user_id.equals(task.users.get(i).user_id)) {
					edt_remarks.setText(task.users.get(i).executor_comment);
				}
			}
		}
		// Editing and adding media are allowed only in the executor view, and only while
		// executor_finish is "0".
		if (DETAIL_STATUS == 0) {
			edt_remarks.setEnabled(false);
			ll_caozuo.setVisibility(View.GONE);
			iv_add_picture.setVisibility(View.GONE);
			iv_add_shipin.setVisibility(View.GONE);
			iv_add_yinpin.setVisibility(View.GONE);
		} else if (DETAIL_STATUS == 1) {
			if (task.executor_finish.equals("0")) {
				edt_remarks.setEnabled(true);
				ll_caozuo.setVisibility(View.VISIBLE);
				iv_add_picture.setVisibility(View.VISIBLE);
				iv_add_shipin.setVisibility(View.VISIBLE);
				iv_add_yinpin.setVisibility(View.VISIBLE);
				// The copy icon needs at least one listed assistant and the current user as key
				// person.
				if (!"无".equals(tv_assist_people.getText().toString().trim()) && local_user_id.equals(keyperson_id)) {
					iv_copy.setVisibility(View.VISIBLE);
				}
			} else {
				edt_remarks.setEnabled(false);
				ll_caozuo.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				iv_add_shipin.setVisibility(View.GONE);
				iv_add_yinpin.setVisibility(View.GONE);
			}
		} else {
			edt_remarks.setEnabled(false);
			ll_caozuo.setVisibility(View.GONE);
			iv_add_picture.setVisibility(View.GONE);
			iv_add_shipin.setVisibility(View.GONE);
			iv_add_yinpin.setVisibility(View.GONE);
		}


		// The reject row shows for condition "23" or task_status "3", and only while
		// executor_finish is not "1".
		if ((condition != null && condition.equals("23")) ||
				"3".equals(task.task_status)) {
			// 任务的状态是待确认
			if (!"1".equals(task.executor_finish)) {
				// 执行人未完成时才能拒绝
				ll_reject.setVisibility(View.VISIBLE);
			} else {
				ll_reject.setVisibility(View.GONE);
			}

		} else {
			ll_reject.setVisibility(View.GONE);
		}

		if (task.task_status.equals("0")) {
			tv_task_status.setVisibility(View.GONE);
		} else if (task.task_status.equals("1")) {
			tv_task_status.setVisibility(View.VISIBLE);
			tv_task_status.setTextColor(getResources().getColor(R.color.orange));
			tv_task_status.setText("未开始");
		} else if (task.task_status.equals("2")) {
			tv_task_status.setVisibility(View.VISIBLE);
			tv_task_status.setTextColor(getResources()
					.getColor(R.color.font_gray));
			tv_task_status.setText("进行中");
		} else if (task.task_status.equals("3")) {
			tv_task_status.setVisibility(View.VISIBLE);
			tv_task_status.setTextColor(getResources()
					.getColor(R.color.font_blue));
			tv_task_status.setText("待确认");
		} else if (task.task_status.equals("4")) {
			tv_task_status.setVisibility(View.VISIBLE);
			tv_task_status.setTextColor(getResources().getColor(R.color.font_red));
			tv_task_status.setText("已驳回");
		} else if (task.task_status.equals("5")) {
			tv_task_status.setVisibility(View.VISIBLE);
			tv_task_status.setTextColor(getResources()
					.getColor(R.color.font_green));
			tv_task_status.setText("已确认");
		} else {
			tv_task_status.setVisibility(View.GONE);
		}

		if (task.task_status.equals("4")) {
			// 這里是查看原因
			setRight2Text("原因");

		} else {
			setRight2Text("");
		}

		// The right-hand title button reads need_rectification. "0" offers a new notice only for
		// condition 14 or 16 with executor_finish "0", and "1" opens the existing notice.
		if (task.need_rectification.equals("0")) {
			// 0-无需整改
			if (condition != null && (condition.equals("16") || condition.equals("14")) &&
					task.executor_finish.equals("0")) {
				// 新建通知
				setRight1Text("新建通知");
			} else {
				setRight1Text("");

			}
		} else if (task.need_rectification.equals("1")) {
			// 1- 需要整改
			setRight1Text("查看通知");
		} else {
			setRight1Text("");
		}
	}

	private void bindListener() {
		tv_reject.setOnClickListener(this);
		tv_adopt.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
		iv_add_picture.setOnClickListener(this);
		tv_copy.setOnClickListener(this);
		iv_add_yinpin.setOnClickListener(this);
		iv_add_shipin.setOnClickListener(this);
		iv_copy.setOnClickListener(this);

		findViewById(R.id.img_operation_log).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// task is null until a detail response has arrived.
						if (task == null) {
							return;
						}
						Intent intent = new Intent(activity,
								BaoYanOperationHistoryActivity.class);
						intent.putExtra("module", 18);
						intent.putExtra("module_id",
								task.house_delivery_task_id);
						startActivity(intent);

					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add_picture:  //新增图片
			// 选择图片 弹popup
			showImagePicker();
			break;
		case R.id.iv_add_shipin:
			// 新增视频
			ShowVideoPicker();
			break;
		case R.id.iv_add_yinpin:
			// 添加音频
			if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
				if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
					luyinDialog.show();
				}
			}
			break;
		case R.id.iv_copy: //选择文件

			initCopyPersonDialog();
			break;
		case R.id.tv_adopt:
			// 采纳
			openLocation(new OnReturnLocation() {

				@Override
				public void returnLocation(double lat, double lng) {
					// The coordinates passed to this callback are not used directly; rejectTask
					// reads getLocLat and getLocLon itself.
					rejectTask(2, null);
				}
			});
			break;
		case R.id.tv_complete: //任务完成
			// 提交
			openLocation(new OnReturnLocation() {

				@Override
				public void returnLocation(double lat, double lng) {
					execute(1);
				}
			});

			break;
		case R.id.tv_copy: //拷贝文件   提交状态
			List<String> fileIds = new ArrayList<>();
			// Files ticked in fv_file are added to mimes alongside thumbnails already selected in
			// copy mode.
			if (Util.isListNotNull(fv_file.getSelectFileList())) {
				for (DefineFile f : fv_file.getSelectFileList()) {
					fileIds.add(f.fileId);
					GetHouseDeliveryTaskById.Task.Mine mine = task.new Mine();
					mine.mime = f.mime;
					mine.name = f.name;
					mine.house_delivery_task_mime_id = f.fileId;
					mimes.add(mine);
				}
			}

			if (mimes.size() > 0) {
				// The selection goes back to the caller on the launching Intent under "mimes", and
				// only when at least one item is selected.
				Intent intent = getIntent();
				intent.putExtra("mimes", (Serializable) mimes);
				setResult(RESULT_OK, intent);
				this.finish();

			} else {
				ToastUtils.shortgmsg(context, "请先选择文件再拷贝");
			}

			break;
		case R.id.tv_reject:     // 拒绝任务
			// 拒绝
			showRejectReason();

			break;
		case R.id.tv_save:  //保存编辑任务
			// 保存
			openLocation(new OnReturnLocation() {

				@Override
				public void returnLocation(double lat, double lng) {
					execute(0);
				}
			});

			break;
		}
	}

	private void initCopyPersonDialog() {
		// 去掉负责人
		for(int i =0;i<task.users.size();i++){
			if("1".equals(task.users.get(i).is_keyperson)){
				task.users.remove(i);
				break;
			}
		}
		copyPersonDialog = new AlertDialog.Builder(context).create();
		copyPersonDialog.setCanceledOnTouchOutside(false);
		copyPersonDialog.show();

		Window dialogWindow = copyPersonDialog.getWindow();
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		int screenWidth = manager.getDefaultDisplay().getWidth();
		int screenHeight = manager.getDefaultDisplay().getHeight();

		WindowManager.LayoutParams params = copyPersonDialog.getWindow()
				.getAttributes();

		// Leaves 60 dp of horizontal and 120 dp of vertical margin. The height is fixed, so the
		// user list scrolls inside it.
		params.width = screenWidth - Util.dip2px(context, 60);
		params.height = screenHeight - Util.dip2px(context, 120);

		copyPersonDialog.getWindow().setAttributes(params);

		dialogWindow.setContentView(R.layout.dialog_copy_person);
		TextView tv_cancel = (TextView) dialogWindow
				.findViewById(R.id.tv_cancel);

		SuperRecyclerView super_recycler_view = (SuperRecyclerView) dialogWindow
				.findViewById(R.id.super_recycler_view);
		super_recycler_view
				.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context,
				LinearLayoutManager.VERTICAL));

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				copyPersonDialog.dismiss();
			}
		});

		recyclerViewAdapter = new BaseRecyclerViewAdapter<GetHouseDeliveryTaskById.Task.User>(
				context, task.users, R.layout.item_textview_text_arrow) {

			@Override
			public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, GetHouseDeliveryTaskById.Task.User item) {
				holder.setText(R.id.tv_name, item.name);
				if ("1".equals(item.is_finish)) {
					holder.setVisible(R.id.iv_arrow, View.VISIBLE);
					holder.setText(R.id.tv_status_time, TimeTools.parseTime(
							item.finish_time, TimeTools.BAR_YMD));
				} else {
					holder.setVisible(R.id.iv_arrow, View.GONE);
					holder.setText(R.id.tv_status_time, "未完成");
				}
			}
		};
		recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener<GetHouseDeliveryTaskById.Task.User>() {
			@Override
			public void onItemClick(ViewGroup parent, View view, GetHouseDeliveryTaskById.Task.User t, int position) {
				// Only an assistant whose is_finish is "1" can be opened. Their selected files
				// come back as COPY_DATA.
				if ("1".equals(t.is_finish)) {
					Intent intent = new Intent(context,
							HouseTaskCopyDetailActivity.class);
					intent.putExtra("is_copy", "1");
					intent.putExtra("task_member_id",
							t.house_delivery_task_member_id);
					startActivityForResult(intent, COPY_DATA);
					copyPersonDialog.dismiss();
				}else{
					com.mellania.utils.ToastUtils.show("此协助人未完成任务");
				}
			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, GetHouseDeliveryTaskById.Task.User t, int position) {
				return false;
			}
		});
		super_recycler_view.setAdapter(recyclerViewAdapter);
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// These branches match the title text set in parseDeliveryTask. The condition check here
		// does not look at executor_finish.
		if (task.need_rectification.equals("0")) {
			// 0- 无需整改

			if (condition != null && (condition.equals("16") || condition.equals("14"))) {
				// 新建通知
				Intent intent = new Intent(context,
						InformCommonNewActivity.class);
				intent.putExtra("informType", 2);
				intent.putExtra("notice_type", "0");// 交房通知
				intent.putExtra("house_delivery_task_id",
						task.house_delivery_task_id); // 任务的ID号
				startActivityForResult(intent, TO_NEW_INFORM);
			}

		} else if (task.need_rectification.equals("1")) {
			Intent intent = new Intent(context, InformDetailsActivity.class);
			intent.putExtra("extraNoticeId", task.extra_notice_id);
			startActivity(intent);

		}

	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
		showTaskRejectReason();
	}

	private void showRejectReason() {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setView(new EditText(context));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = manager.getDefaultDisplay().getWidth();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = screenWidth - Util.dip2px(context, 60);

		dialog.getWindow().setAttributes(params);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(R.layout.base_dialog_edit);

		TextView tv_title = (TextView) dialogWindow
				.findViewById(R.id.tv_title_base_dialog_edit);
		final EditText et = (EditText) dialogWindow
				.findViewById(R.id.et_base_dialog_edit);
		TextView tv_left = (TextView) dialogWindow
				.findViewById(R.id.tv_left_bt_base_dialog_edit);
		TextView tv_right = (TextView) dialogWindow
				.findViewById(R.id.tv_right_bt_base_dialog_edit);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openLocation(new OnReturnLocation() {

					@Override
					public void returnLocation(double lat, double lng) {
						if (StringUtil.isNullOrEmpty(et.getText().toString()
								.trim())) {
							rejectTask(1, null);
						} else {
							rejectTask(1, et.getText().toString().trim());
						}
					}
				});

			}
		});
	}

	private void rejectTask(int resultType, String reason) {
		String url = ConstantUtils.confirmHouseDeliveryTask;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		params.addHeader("Authorization", token);
		map.put("house_delivery_task_id", task.house_delivery_task_id);
		// confirm_result is 1 when sent from the reject dialog and 2 when sent from adopt.
		map.put("confirm_result", resultType + "");
		// A blank reason is left out of the body rather than sent empty.
		if (!StringUtil.isNullOrEmpty(reason)) {
			map.put("reject_reason", reason);
		}
		map.put("location", getLocLat() + "," + getLocLon());
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map),
					"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "请稍后...");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.PUT, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String error = object.getString("errcode");
							if (error.equals("200")) {
								ToastUtils.imgmsg(context, "操作成功", true);
								if (resultType == 1) {
									// condition is switched after a successful confirm, so the
									// reload shows the post-confirm controls. 24 follows a reject
									// and 25 follows an adopt.
									condition = "24";
								} else if (resultType == 2) {
									condition = "25";
								}
								String project_group_id = SpUtils.getInstance(
										context).get("project_group_id", null);
								initData();
							} else {
								ToastUtils.imgmsg(context, "操作失败" + error,
										false);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void execute(int taskStatus) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("house_delivery_task_id", task.house_delivery_task_id);
		map.put("finish", taskStatus + "");
		// A non-empty remark is required. Without one nothing is sent, including new files,
		// deletions and copied items.
		if (!StringUtil.isNullOrEmpty(edt_remarks.getText().toString().trim())) {
			map.put("executor_comment", edt_remarks.getText().toString().trim());

			if (unchecked != null && unchecked.size() > 0) {
				// Sent as List.toString text. For example, ids 12 and 15 become "[12, 15]". The
				// same form is used for delFiles and checked.
				map.put("unchecked", unchecked.toString());
			}
			if (delFiles != null && delFiles.size() > 0) {
				map.put("delFiles", delFiles.toString());
			}
			List<File> imgFilesList = new ArrayList<File>();
			for (int i = 0; i < paths.size(); i++) {
				imgFilesList.add(new File(paths.get(i)));
			}
			UtilLog.e("tag", JsonUtils.toJSonStr(paths));
			if (mimes.size() > 0) {
				List<Integer> checkFiles = new ArrayList<Integer>();
				for (int k = 0; k < mimes.size(); k++) {
					// Every copied item's id must be numeric; parseInt throws
					// NumberFormatException otherwise.
					checkFiles.add(Integer
							.parseInt(mimes.get(k).house_delivery_task_mime_id));
				}
				map.put("checked", checkFiles.toString());
			}

			// Sent as "lat,lng" from the values read at send time.
			map.put("location", getLocLat() + "," + getLocLon());
			final Dialog dialog = Util.createProgressDialog(context, "正在上传");
			dialog.show();
			// A new Volley queue is created for each upload.
			RequestQueue queue = Volley.newRequestQueue(context);
			MultipartRequest multipartRequest = new MultipartRequest(
					ConstantUtils.executeHouseDeliveryTask,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
							dialog.dismiss();
						}
					},

					new Response.Listener() {
						@Override
						public void onResponse(Object response) {
							UtilLog.e("tag", "返回的结果" + response);
							dialog.dismiss();
							try {
								JSONObject object = new JSONObject(response
										.toString());
								String errcode = object.getString("errcode");
								String msg = object.getString("msg");
								if ("200".equals(errcode)) {
									ToastUtils.imgmsg(context, "上传成功", true);
									String project_group_id = SpUtils
											.getInstance(context).get(
													"project_group_id", null);
									// Local selections are cleared before initData rebuilds the
									// thumbnails from the server's reply, so the next save does
									// not send them again.
									mimes.clear();
									paths.clear();
									initData();

								} else {
									ToastUtils.imgmsg(context, "上传失败", false);

								}
							} catch (Exception e) {
							}
						}
					}, "addFiles", imgFilesList, map) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Authorization", token);
					return headers;
				}
			};
			// 设置请求超时时间
			DefaultRetryPolicy policy = new DefaultRetryPolicy(10 * 1000, 0,
					1.0f);
			// 10 s timeout, 0 retries, backoff multiplier 1.0. A timed-out upload is reported as a
			// network error and is not sent again automatically.
			multipartRequest.setRetryPolicy(policy);
			queue.add(multipartRequest);

		} else {
			ToastUtils.shortgmsg(context, "必须填写备注");
		}

	}

	protected void showImagePicker() {
		List<String> shuoming = new ArrayList<String>();
		shuoming.add("相册");
		shuoming.add("拍照");
		List<View.OnClickListener> listeners = new ArrayList<>();
		View.OnClickListener photoListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.startPickPhotoActivity(context, false, TO_PICK_PHOTO);
			}
		};

		View.OnClickListener zhaoxiangjiListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PermissionUtils.applyCameraPermission(HouseTaskDetailActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// Kept in a field because onActivityResult reads this path to watermark
						// the photo.
						mTmpFile = OtherUtils
								.createFile(getApplicationContext());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							Uri contentUri = FileProvider.getUriForFile(
									context,
									context.getApplicationContext()
											.getPackageName() + ".fileprovider",
									mTmpFile);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
						} else {
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(mTmpFile));
						}
						startActivityForResult(intent, TO_ZHAOXIANGJI);
					} else {
						ToastUtils.shortgmsg(context, "SD卡不可用！");
					}
				}

			}
		};

		listeners.add(photoListener);
		listeners.add(zhaoxiangjiListener);

		// The popup is 80% of screen width. For example, 1080 px gives 864 px.
		int dialogWidth = (int) (Util.getScreenWidth(context) * 0.8);

		BasePopWindow window = new BasePopWindow(context, shuoming, null,
				listeners, 2, dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setBackgroudResouce(R.drawable.bg_add_construction_people);
		window.showPWinParentCenter(ll_parent);
		// Dims the screen behind the popup; the dismiss listener restores full opacity.
		Util.setScreenAlpha(HouseTaskDetailActivity.this, 0.7f);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(HouseTaskDetailActivity.this, 1f);
			}
		});

	}

	private void showAudioPickper() {
		List<String> stateList = new ArrayList<String>();
		// keyperson_id is set by parseDeliveryTask, so this needs the task to be loaded. Labels
		// and listeners are paired by index, so the key person's "拷贝文件" entry and its listener
		// must both be first.
		if(keyperson_id.equals(local_user_id)){
			stateList .add("拷贝文件");
		}
		stateList .add("录音");
		List<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
		if(keyperson_id.equals(local_user_id)){
			View.OnClickListener albumListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,
							AssistPeoplePhotosActivity.class);
					intent.putExtra("task", task);
					intent.putExtra("project_group_id", project_group_id);
					startActivityForResult(intent, TO_COPY);
				}
			};
			listenerList.add(albumListener);
		}

		View.OnClickListener videoListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PermissionUtils.applyRecordAudioPermission(HouseTaskDetailActivity.this, PermissionUtils.RECORD_AUDIO)) {
					if (PermissionUtils.applyReadWritePermission(HouseTaskDetailActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
						luyinDialog.show();
					}
				}
			}
		};
		listenerList.add(videoListener);

		int dialogWidth = (int) (Util.getScreenWidth(context) * 0.8);

		BasePopWindow window = new BasePopWindow(context, stateList, null,
				listenerList, 2, dialogWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		window.setBackgroudResouce(R.drawable.bg_add_construction_people);
		window.showPWinParentCenter(ll_parent);
		Util.setScreenAlpha(HouseTaskDetailActivity.this, 0.7f);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(HouseTaskDetailActivity.this, 1f);
			}
		});
	}

	private void showVideoPickper() {
		List<String> stateList = new ArrayList<String>();
		if(keyperson_id.equals(local_user_id)){
			stateList .add("拷贝文件");
		}
		stateList .add("录像");
		List<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
		View.OnClickListener albumListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						AssistPeoplePhotosActivity.class);
				intent.putExtra("task", task);
				intent.putExtra("project_group_id", project_group_id);
				startActivityForResult(intent, TO_COPY);
			}
		};

		View.OnClickListener videoListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShowVideoPicker();
			}
		};
		// Added only under the same condition as the "拷贝文件" label, keeping both lists the same
		// length and order.
		if(keyperson_id.equals(local_user_id)){
			listenerList.add(albumListener);
		}
		listenerList.add(videoListener);
		int dialogWidth = (int) (Util.getScreenWidth(context) * 0.8);
		BasePopWindow window = new BasePopWindow(context, stateList, null,
				listenerList, 2, dialogWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setBackgroudResouce(R.drawable.bg_add_construction_people);
		window.showPWinParentCenter(ll_parent);
		Util.setScreenAlpha(HouseTaskDetailActivity.this, 0.7f);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(HouseTaskDetailActivity.this, 1f);
			}
		});
	}

	private void addPicToList(final String path, final int type) {
		BitmapUtils utils = new BitmapUtils(context);
		View v = LayoutInflater.from(this).inflate(R.layout.item_copy_photos,
				null);
		final ImageView iv_pic = (ImageView) v
				.findViewById(R.id.iv_task_content);
		final ImageView iv_is_upload_sign = (ImageView) v
				.findViewById(R.id.iv_is_upload_sign);
		final ImageView iv_ischecked = (ImageView) v
				.findViewById(R.id.iv_ischecked);
		final TextView tv_upload_user = (TextView) v
				.findViewById(R.id.tv_upload_user);
		LinearLayout.LayoutParams layoutParams = null;
		if (is_copy != null && is_copy.equals("1")) {
			layoutParams = new LinearLayout.LayoutParams(
					Util.dip2px(context, 60), Util.dip2px(context, 95));
		} else {
			layoutParams = new LinearLayout.LayoutParams(
					Util.dip2px(context, 60), Util.dip2px(context, 95));
		}
		layoutParams.rightMargin = Util.dip2px(context, 10);
		iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		// Interim tag only; it is overwritten by the re-numbering loop after addView.
		v.setTag(ll_pic_list.getChildCount() - 1);

		if (is_copy != null && is_copy.equals("1")) {
			iv_ischecked.setVisibility(View.VISIBLE);
			tv_upload_user.setVisibility(View.INVISIBLE);
		} else {
			iv_ischecked.setVisibility(View.INVISIBLE);
			tv_upload_user.setVisibility(View.VISIBLE);
		}

		// An uploader name is shown only for a file added by another user, and the loop stops at
		// the first such match. Local files hide the label.
		if (type == NET_FILE) {
			for (int i = 0; i < task.mimes.size(); i++) {
				if (!task.mimes.get(i).mime.equals(path)
						|| task.mimes.get(i).user_id.equals(local_user_id)) {
					tv_upload_user.setText("");
				} else {
					tv_upload_user.setText(task.mimes.get(i).user_name);

					break;
				}
			}
		} else if (type == COPY_FILE) {
			for (int j = 0; j < mimes.size(); j++) {
				if (!mimes.get(j).mime.equals(path)
						|| mimes.get(j).user_id.equals(local_user_id)) {
					tv_upload_user.setText("");
				} else {
					tv_upload_user.setText(mimes.get(j).user_name);

					break;
				}
			}
		} else {
			tv_upload_user.setVisibility(View.INVISIBLE);
		}

		// 判断是网络图片还是本地图片
		if (path.startsWith("http")) {
			utils.configDefaultLoadFailedImage(R.drawable.isloading);
			utils.configDefaultLoadingImage(R.drawable.isloading);
			utils.display(iv_pic, path);
			iv_is_upload_sign.setVisibility(View.VISIBLE);
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, iv_pic);
			iv_is_upload_sign.setVisibility(View.INVISIBLE);
		}
		if (is_copy != null && is_copy.equals("1")) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copy mode: selecting adds every task.mimes entry whose mime equals this path
					// to mimes, and deselecting removes the matching entries. mimes is what
					// tv_copy returns and what execute sends as "checked".
					if (v.isSelected()) {
						// 取消选中
						v.setSelected(false);
						iv_ischecked.setSelected(false);
						for (int i = 0; i < mimes.size(); i++) {
							if (mimes.get(i).mime.equals(path)) {
								mimes.remove(i);
							}
						}
					} else {
						v.setSelected(true);
						iv_ischecked.setSelected(true);
						for (int i = 0; i < task.mimes.size(); i++) {
							if (task.mimes.get(i).mime.equals(path)) {
								mimes.add(task.mimes.get(i));
							}
						}
					}
				}
			});
		} else {
			// 查看图片大图
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShowBigImage.class);
					intent.putExtra("url", path);
					startActivity(intent);
				}
			});

			// 长按删除
			if (condition != null
					&& (condition.equals("12") || condition.equals("14") || condition
							.equals("16"))) {
				v.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Util.showDialog(context, "是否删除?", "是", "否",
								new DialogButtonOnClickListener() {
									@Override
									public void onClick(View button) {
										if (type == NET_FILE
												|| type == LOCAL_FILE) {
											if (path.startsWith("http")) {
												// 需要删除掉网络图片
												for (int i = 0; i < task.mimes
														.size(); i++) {
													if (path.equals(task.mimes
															.get(i).mime)
															&& local_user_id
																	.equals(task.mimes
																			.get(i).user_id)) {
														// A network file uploaded by the current user goes
														// to delFiles. The same file uploaded by someone
														// else goes to unchecked instead. Both lists are
														// only sent by execute, and only when the remark is
														// not empty.
														delFiles.add(Integer
																.parseInt(task.mimes
																		.get(i).house_delivery_task_mime_id));
													} else if (path
															.equals(task.mimes
																	.get(i).mime)
															&& !local_user_id
																	.equals(task.mimes
																			.get(i).user_id)) {
														// 添加当前文件存在但是用户不同的文件id
														unchecked
																.add(Integer
																		.parseInt(task.mimes
																				.get(i).house_delivery_task_mime_id));
													}
												}
											} else {
												// A local file is dropped from paths so execute no
												// longer uploads it.
												for (int i = 0; i < paths
														.size(); i++) {
													if (paths.get(i).equals(
															path)) {
														paths.remove(i);
													}
												}
											}
											int tag = (Integer) v.getTag();
											// Relies on the tag equalling the child index. If the
											// list is not re-numbered after an insert or removal,
											// this removes the wrong thumbnail.
											ll_pic_list.removeViewAt(tag);
											for (int i = 0; i < ll_pic_list
													.getChildCount(); i++) {
												ll_pic_list.getChildAt(i)
														.setTag(i);
											}
										} else if (type == COPY_FILE) {
											// A copied item is dropped from mimes so it is no
											// longer sent as "checked".
											for (int i = 0; i < mimes.size(); i++) {
												if (mimes.get(i).mime.equals(path)) {
													mimes.remove(i);
												}
											}
											int tag = (Integer) v.getTag();
											ll_pic_list.removeViewAt(tag);
											for (int i = 0; i < ll_pic_list
													.getChildCount(); i++) {
												ll_pic_list.getChildAt(i)
														.setTag(i);
											}
										}

									}
								}, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {

									}
								});
						// Returning true consumes the long press, so releasing the
						// finger does not also fire the click listener set above.
						return true;
					}
				});

			} else if (condition != null && condition.equals("10")
					&& (task.task_status.equals("2") || task.task_status
							.equals("4"))) {
				if (task.executor_finish.equals("0")) {
					v.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							Util.showDialog(context, "是否删除?", "是", "否",
									new DialogButtonOnClickListener() {
										@Override
										public void onClick(View button) {
											if (type == NET_FILE
													|| type == LOCAL_FILE) {
												if (path.startsWith("http")) {
													// 需要删除掉网络图片
													for (int i = 0; i < task.mimes
															.size(); i++) {
														if (path.equals(task.mimes
																.get(i).mime)
																&& local_user_id
																		.equals(task.mimes
																				.get(i).user_id)) {
															delFiles.add(Integer
																	.parseInt(task.mimes
																			.get(i).house_delivery_task_mime_id));
														} else if (path
																.equals(task.mimes
																		.get(i).mime)
																&& !local_user_id
																		.equals(task.mimes
																				.get(i).user_id)) {
															// 添加当前文件存在但是用户不同的文件id
															unchecked
																	.add(Integer
																			.parseInt(task.mimes
																					.get(i).house_delivery_task_mime_id));
														}
													}
												} else {
													for (int i = 0; i < paths
															.size(); i++) {
														if (paths.get(i)
																.equals(path)) {
															paths.remove(i);
														}
													}
												}
												int tag = (Integer) v.getTag();
												ll_pic_list.removeViewAt(tag);
												for (int i = 0; i < ll_pic_list
														.getChildCount(); i++) {
													ll_pic_list.getChildAt(i)
															.setTag(i);
												}
											} else if (type == COPY_FILE) {
												for (int i = 0; i < mimes
														.size(); i++) {
													if (mimes.get(i).mime.equals(
															path)) {
														mimes.remove(i);
													}
												}
												int tag = (Integer) v.getTag();
												ll_pic_list.removeViewAt(tag);
												for (int i = 0; i < ll_pic_list
														.getChildCount(); i++) {
													ll_pic_list.getChildAt(i)
															.setTag(i);
												}

											}

										}
									}, new DialogButtonOnClickListener() {
										@Override
										public void onClick(View v) {

										}
									});
							return true;
						}
					});
				}
			}

		}
		ll_pic_list.addView(v, layoutParams);
		// 记下view的id
		for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
			// Re-number every child so each tag equals its index in ll_pic_list. The delete
			// handlers call removeViewAt(tag) and then re-number again, so this must run after
			// every addView.
			ll_pic_list.getChildAt(i).setTag(i);
		}
	}

	private void addVideoToList(final String path, final int type) {
		BitmapUtils utils = new BitmapUtils(context);
		View v = LayoutInflater.from(this).inflate(R.layout.item_copy_photos,
				null);
		final ImageView iv_pic = (ImageView) v
				.findViewById(R.id.iv_task_content);
		final ImageView iv_is_upload_sign = (ImageView) v
				.findViewById(R.id.iv_is_upload_sign);
		final ImageView iv_ischecked = (ImageView) v
				.findViewById(R.id.iv_ischecked);
		final TextView tv_upload_user = (TextView) v
				.findViewById(R.id.tv_upload_user);
		LinearLayout.LayoutParams layoutParams = null;
		if (is_copy != null && is_copy.equals("1")) {
			layoutParams = new LinearLayout.LayoutParams(
					Util.dip2px(context, 60), Util.dip2px(context, 95));
		} else {
			layoutParams = new LinearLayout.LayoutParams(
					Util.dip2px(context, 60), Util.dip2px(context, 95));
		}
		layoutParams.rightMargin = Util.dip2px(context, 10);
		iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		v.setTag(ll_pic_list.getChildCount() - 1);

		if (is_copy != null && is_copy.equals("1")) {
			iv_ischecked.setVisibility(View.VISIBLE);
			tv_upload_user.setVisibility(View.INVISIBLE);
		} else {
			iv_ischecked.setVisibility(View.INVISIBLE);
			tv_upload_user.setVisibility(View.VISIBLE);
		}
		if (type == NET_FILE) {
			for (int i = 0; i < task.mimes.size(); i++) {
				if (!task.mimes.get(i).mime.equals(path)
						|| task.mimes.get(i).user_id.equals(local_user_id)) {
					tv_upload_user.setText("");
				} else {
					tv_upload_user.setText(task.mimes.get(i).user_name);

					break;
				}
			}
		} else if (type == COPY_FILE) {
			for (int j = 0; j < mimes.size(); j++) {
				if (!mimes.get(j).mime.equals(path)
						|| mimes.get(j).user_id.equals(local_user_id)) {
					tv_upload_user.setText("");
				} else {
					tv_upload_user.setText(mimes.get(j).user_name);

					break;
				}
			}
		} else {
			tv_upload_user.setVisibility(View.INVISIBLE);
		}

		iv_pic.setImageDrawable(getResources().getDrawable(
				R.drawable.luxiang_suoluetu));


		// 判断是网络视频还是本地视频
		if (path.startsWith("http")) {
			iv_is_upload_sign.setVisibility(View.VISIBLE);
		} else {
			iv_is_upload_sign.setVisibility(View.INVISIBLE);
		}

		if (is_copy != null && is_copy.equals("1")) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.isSelected()) {
						// 取消选中
						v.setSelected(false);
						iv_ischecked.setSelected(false);
						for (int i = 0; i < mimes.size(); i++) {
							if (mimes.get(i).mime.equals(path)) {
								mimes.remove(i);
							}
						}
					} else {
						v.setSelected(true);
						iv_ischecked.setSelected(true);
						for (int i = 0; i < task.mimes.size(); i++) {
							if (task.mimes.get(i).mime.equals(path)) {
								mimes.add(task.mimes.get(i));
							}
						}
					}
				}
			});
		} else {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> paths = new ArrayList<>();
					paths.add(path);
					Util.openFileListActivity(context,
							1, paths, null);
				}
			});

			// 长按删除
			if (condition != null
					&& (condition.equals("12") || condition.equals("14") || condition
							.equals("16"))) {
				v.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Util.showDialog(context, "是否删除?", "是", "否",
								new DialogButtonOnClickListener() {
									@Override
									public void onClick(View button) {
										if (type == NET_FILE
												|| type == LOCAL_FILE) {
											if (path.startsWith("http")) {
												// 需要删除掉网络图片
												for (int i = 0; i < task.mimes
														.size(); i++) {
													if (path.equals(task.mimes
															.get(i).mime)
															&& local_user_id
																	.equals(task.mimes
																			.get(i).user_id)) {
														delFiles.add(Integer
																.parseInt(task.mimes
																		.get(i).house_delivery_task_mime_id));
													} else if (path
															.equals(task.mimes
																	.get(i).mime)
															&& !local_user_id
																	.equals(task.mimes
																			.get(i).user_id)) {
														// 添加当前文件存在但是用户不同的文件id
														unchecked
																.add(Integer
																		.parseInt(task.mimes
																				.get(i).house_delivery_task_mime_id));
													}
												}
											} else {
												for (int i = 0; i < paths
														.size(); i++) {
													if (paths.get(i).equals(
															path)) {
														paths.remove(i);
													}
												}
											}
											int tag = (Integer) v.getTag();
											ll_shipin_list
													.removeViewAt(tag);
											for (int i = 0; i < ll_shipin_list
													.getChildCount(); i++) {
												ll_shipin_list.getChildAt(i)
														.setTag(i);
											}
										} else if (type == COPY_FILE) {
											for (int i = 0; i < mimes.size(); i++) {
												if (mimes.get(i).mime.equals(path)) {
													mimes.remove(i);
												}
											}
											int tag = (Integer) v.getTag();
											ll_shipin_list
													.removeViewAt(tag);
											for (int i = 0; i < ll_shipin_list
													.getChildCount(); i++) {
												ll_shipin_list.getChildAt(i)
														.setTag(i);
											}
										}

									}
								}, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {

									}
								});
						return true;
					}
				});

			} else if (condition != null && condition.equals("10")
					&& (task.task_status.equals("2") || task.task_status
							.equals("4"))) {
				if (task.executor_finish.equals("0")) {
					v.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							Util.showDialog(context, "是否删除?", "是", "否",
									new DialogButtonOnClickListener() {
										@Override
										public void onClick(View button) {
											if (type == NET_FILE
													|| type == LOCAL_FILE) {
												if (path.startsWith("http")) {
													// 需要删除掉网络图片
													for (int i = 0; i < task.mimes
															.size(); i++) {
														if (path.equals(task.mimes
																.get(i).mime)
																&& local_user_id
																		.equals(task.mimes
																				.get(i).user_id)) {
															delFiles.add(Integer
																	.parseInt(task.mimes
																			.get(i).house_delivery_task_mime_id));
														} else if (path
																.equals(task.mimes
																		.get(i).mime)
																&& !local_user_id
																		.equals(task.mimes
																				.get(i).user_id)) {
															// 添加当前文件存在但是用户不同的文件id
															unchecked
																	.add(Integer
																			.parseInt(task.mimes
																					.get(i).house_delivery_task_mime_id));
														}
													}
												} else {
													for (int i = 0; i < paths
															.size(); i++) {
														if (paths.get(i)
																.equals(path)) {
															paths.remove(i);
														}
													}
												}
												int tag = (Integer) v.getTag();
												ll_shipin_list
														.removeViewAt(tag);
												for (int i = 0; i < ll_shipin_list
														.getChildCount(); i++) {
													ll_shipin_list.getChildAt(i)
															.setTag(i);
												}
											} else if (type == COPY_FILE) {
												for (int i = 0; i < mimes
														.size(); i++) {
													if (mimes.get(i).mime.equals(
															path)) {
														mimes.remove(i);
													}
												}
												int tag = (Integer) v.getTag();
												ll_shipin_list
														.removeViewAt(tag);
												for (int i = 0; i < ll_shipin_list
														.getChildCount(); i++) {
													ll_shipin_list.getChildAt(i)
															.setTag(i);
												}

											}

										}
									}, new DialogButtonOnClickListener() {
										@Override
										public void onClick(View v) {

										}
									});
							return true;
						}
					});
				}
			}

		}
		// After this add, the loop below re-numbers the tags to match child indexes in
		// ll_shipin_list.
		ll_shipin_list.addView(v, layoutParams);
		// 记下view的id
		for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
			ll_shipin_list.getChildAt(i).setTag(i);
		}
	}

	private void addAudioToList(final String path, final int type) {
		BitmapUtils utils = new BitmapUtils(context);
		View v = LayoutInflater.from(this).inflate(R.layout.item_copy_photos,
				null);
		final ImageView iv_pic = (ImageView) v
				.findViewById(R.id.iv_task_content);
		final ImageView iv_is_upload_sign = (ImageView) v
				.findViewById(R.id.iv_is_upload_sign);
		final ImageView iv_ischecked = (ImageView) v
				.findViewById(R.id.iv_ischecked);
		final TextView tv_upload_user = (TextView) v
				.findViewById(R.id.tv_upload_user);
		LinearLayout.LayoutParams layoutParams = null;
		if (is_copy != null && is_copy.equals("1")) {
			layoutParams = new LinearLayout.LayoutParams(
					Util.dip2px(context, 60), Util.dip2px(context, 95));
		} else {
			layoutParams = new LinearLayout.LayoutParams(
					Util.dip2px(context, 60), Util.dip2px(context, 95));
		}
		layoutParams.rightMargin = Util.dip2px(context, 10);
		iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		// Interim tag only; it is overwritten by the re-numbering loop after the add into
		// ll_yinpin_list.
		v.setTag(ll_pic_list.getChildCount() - 1);

		if (is_copy != null && is_copy.equals("1")) {
			iv_ischecked.setVisibility(View.VISIBLE);
			tv_upload_user.setVisibility(View.INVISIBLE);
		} else {
			iv_ischecked.setVisibility(View.INVISIBLE);
			tv_upload_user.setVisibility(View.VISIBLE);
		}
		if (type == NET_FILE) {
			for (int i = 0; i < task.mimes.size(); i++) {
				if (!task.mimes.get(i).mime.equals(path)
						|| task.mimes.get(i).user_id.equals(local_user_id)) {
					tv_upload_user.setText("");
				} else {
					tv_upload_user.setText(task.mimes.get(i).user_name);

					break;
				}
			}
		} else if (type == COPY_FILE) {
			for (int j = 0; j < mimes.size(); j++) {
				if (!mimes.get(j).mime.equals(path)
						|| mimes.get(j).user_id.equals(local_user_id)) {
					tv_upload_user.setText("");
				} else {
					tv_upload_user.setText(mimes.get(j).user_name);

					break;
				}
			}
		} else {
			tv_upload_user.setVisibility(View.INVISIBLE);
		}

		iv_pic.setImageDrawable(getResources().getDrawable(
				R.drawable.luyin_suoluetu));

		// 判断是网络音频还是本地音频
		if (path.startsWith("http")) {
			iv_is_upload_sign.setVisibility(View.VISIBLE);
		} else {
			iv_is_upload_sign.setVisibility(View.INVISIBLE);
		}
		if (is_copy != null && is_copy.equals("1")) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.isSelected()) {
						// 取消选中
						v.setSelected(false);
						iv_ischecked.setSelected(false);
						for (int i = 0; i < mimes.size(); i++) {
							if (mimes.get(i).mime.equals(path)) {
								mimes.remove(i);
							}
						}
					} else {
						v.setSelected(true);
						iv_ischecked.setSelected(true);
						for (int i = 0; i < task.mimes.size(); i++) {
							if (task.mimes.get(i).mime.equals(path)) {
								mimes.add(task.mimes.get(i));
							}
						}
					}
				}
			});
		} else {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> paths = new ArrayList<>();
					paths.add(path);
					Util.openFileListActivity(context,
							2, paths, null);
				}
			});
			// 长按删除
			if (condition != null
					&& (condition.equals("12") || condition.equals("14") || condition
							.equals("16"))) {
				v.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Util.showDialog(context, "是否删除?", "是", "否",
								new DialogButtonOnClickListener() {
									@Override
									public void onClick(View button) {
										if (type == NET_FILE
												|| type == LOCAL_FILE) {
											if (path.startsWith("http")) {
												// 需要删除掉网络图片
												for (int i = 0; i < task.mimes
														.size(); i++) {
													if (path.equals(task.mimes
															.get(i).mime)
															&& local_user_id
																	.equals(task.mimes
																			.get(i).user_id)) {
														delFiles.add(Integer
																.parseInt(task.mimes
																		.get(i).house_delivery_task_mime_id));
													} else if (path
															.equals(task.mimes
																	.get(i).mime)
															&& !local_user_id
																	.equals(task.mimes
																			.get(i).user_id)) {
														// 添加当前文件存在但是用户不同的文件id
														unchecked
																.add(Integer
																		.parseInt(task.mimes
																				.get(i).house_delivery_task_mime_id));
													}
												}
											} else {
												for (int i = 0; i < paths
														.size(); i++) {
													if (paths.get(i).equals(
															path)) {
														paths.remove(i);
													}
												}
											}
											int tag = (Integer) v.getTag();
											ll_yinpin_list
													.removeViewAt(tag);
											for (int i = 0; i < ll_yinpin_list
													.getChildCount(); i++) {
												ll_yinpin_list.getChildAt(i)
														.setTag(i);
											}
										} else if (type == COPY_FILE) {
											for (int i = 0; i < mimes.size(); i++) {
												if (mimes.get(i).mime.equals(path)) {
													mimes.remove(i);
												}
											}
											int tag = (Integer) v.getTag();
											ll_yinpin_list
													.removeViewAt(tag);
											for (int i = 0; i < ll_yinpin_list
													.getChildCount(); i++) {
												ll_yinpin_list.getChildAt(i)
														.setTag(i);
											}
										}

									}
								}, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {

									}
								});
						return true;
					}
				});

			} else if (condition != null && condition.equals("10")
					&& (task.task_status.equals("2") || task.task_status
							.equals("4"))) {
				if (task.executor_finish.equals("0")) {
					v.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							Util.showDialog(context, "是否删除?", "是", "否",
									new DialogButtonOnClickListener() {
										@Override
										public void onClick(View button) {
											if (type == NET_FILE
													|| type == LOCAL_FILE) {
												if (path.startsWith("http")) {
													// 需要删除掉网络图片
													for (int i = 0; i < task.mimes
															.size(); i++) {
														if (path.equals(task.mimes
																.get(i).mime)
																&& local_user_id
																		.equals(task.mimes
																				.get(i).user_id)) {
															delFiles.add(Integer
																	.parseInt(task.mimes
																			.get(i).house_delivery_task_mime_id));
														} else if (path
																.equals(task.mimes
																		.get(i).mime)
																&& !local_user_id
																		.equals(task.mimes
																				.get(i).user_id)) {
															// 添加当前文件存在但是用户不同的文件id
															unchecked
																	.add(Integer
																			.parseInt(task.mimes
																					.get(i).house_delivery_task_mime_id));
														}
													}
												} else {
													for (int i = 0; i < paths
															.size(); i++) {
														if (paths.get(i)
																.equals(path)) {
															paths.remove(i);
														}
													}
												}
												int tag = (Integer) v.getTag();
												ll_yinpin_list
														.removeViewAt(tag);
												for (int i = 0; i < ll_yinpin_list
														.getChildCount(); i++) {
													ll_yinpin_list.getChildAt(i)
															.setTag(i);
												}
											} else if (type == COPY_FILE) {
												for (int i = 0; i < mimes
														.size(); i++) {
													if (mimes.get(i).mime.equals(
															path)) {
														mimes.remove(i);
													}
												}
												int tag = (Integer) v.getTag();
												ll_yinpin_list
														.removeViewAt(tag);
												for (int i = 0; i < ll_yinpin_list
														.getChildCount(); i++) {
													ll_yinpin_list.getChildAt(i)
															.setTag(i);
												}
											}

										}
									}, new DialogButtonOnClickListener() {
										@Override
										public void onClick(View v) {

										}
									});
							return true;
						}
					});
				}
			}
		}
		ll_yinpin_list.addView(v, layoutParams);
		// 记下view的id
		for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
			// Tags must equal child indexes in ll_yinpin_list for the delete handlers'
			// removeViewAt(tag).
			ll_yinpin_list.getChildAt(i).setTag(i);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case TO_ZHAOXIANGJI:
				ToastUtils.shortgmsg(context, "拍摄成功");
				try {
					final Dialog dialog = Util.createProgressDialog(context,
							"正在为照片添加水印...");dialog.show();
					WaterStainUtills
							.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
								@Override
								public void success(final String path) {
									dialog.dismiss();
									HouseTaskDetailActivity.this
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													paths.add(path);
													// 添加到照片显示列表里
													addPicToList(path, LOCAL_FILE);

												}
											});
								}
							}, mTmpFile.getAbsolutePath(), context, address);

				} catch (Exception e) {
				}

				break;

			case TO_PICK_PHOTO:
				ArrayList<String> list = data
						.getStringArrayListExtra("picker_result");
				if (Util.isListNotNull(list)) {
					//判断是否只有一个图片
					if(list.size()==1){
						final String pathItem = list.get(0);
						// The left button "否" adds the picture as is. The right button "是" opens
						// BasePicMarkActivity, whose result arrives as TO_MARK_PIC.
						Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
							@Override
							public void onClick(View v) {
								paths.add(pathItem);
								addPicToList(pathItem, LOCAL_FILE);
							}
						}, new DialogButtonOnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										BasePicMarkActivity.class);
								intent.putExtra("path", pathItem);
								startActivityForResult(intent, TO_MARK_PIC);
							}
						});
					}else{
						for (String path : list) {
							paths.add(path);
							addPicToList(path, LOCAL_FILE);
						}
						
					}
				}
				break;
			case TO_COPY:
			case COPY_DATA:
				List<String> pathList = new ArrayList<>();
				List<GetHouseDeliveryTaskById.Task.Mine> mimeList = (List<GetHouseDeliveryTaskById.Task.Mine>) data
						.getSerializableExtra("mimes");
				if (Util.isListNotNull(mimeList)) {
					// Every returned item joins mimes, and so is sent as "checked". Only types 1,
					// 2 and 3 get a thumbnail.
					mimes.addAll(mimeList);
					for (int i = 0; i < mimeList.size(); i++) {
						if ("1".equals(mimeList.get(i).type)) {
							addPicToList(mimeList.get(i).mime, COPY_FILE);
						} else if ("2".equals(mimeList.get(i).type)) {
							addVideoToList(mimeList.get(i).mime, COPY_FILE);
						} else if ("3".equals(mimeList.get(i).type)) {
							addAudioToList(mimeList.get(i).mime, COPY_FILE);
						}
					}
				}

				// Text returned with the copied files is appended to the remark, not substituted
				// for it.
				String content = data.getStringExtra("content");
				if (!StringUtil.isNullOrEmpty(content))
					edt_remarks.append(content);
				break;
			case TO_MARK_PIC:
				List<String> path = (List<String>) data.
						getSerializableExtra("picPathList");
				// Only the first returned path is used.
				paths.add(path.get(0));
				addPicToList(path.get(0), LOCAL_FILE);
				break;
			default:
				break;
			}
		} else if (requestCode == TO_NEW_INFORM &&
				resultCode == 1) {
			// 需要刷新数据
			initData();
		}else if(requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK){
			//照相片添加水印
			ToastUtils.shortgmsg(context, "拍摄成功");
			// Reached only when the camera returns RESULT_OK with a null Intent, because the first
			// branch takes every RESULT_OK that carries data. Camera apps given EXTRA_OUTPUT
			// commonly return no data, so this is the usual way a photo arrives, and it must stay
			// in step with the TO_ZHAOXIANGJI case above.
			try {
				final Dialog dialog = Util.createProgressDialog(context,
						"正在为照片添加水印...");dialog.show();
				WaterStainUtills
						.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
							@Override
							public void success(final String path) {
								dialog.dismiss();
								HouseTaskDetailActivity.this
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												paths.add(path);
												// 添加到照片显示列表里
												addPicToList(path, LOCAL_FILE);
											}
										});

							}
						}, mTmpFile.getAbsolutePath(), context, address);

			} catch (Exception e) {
			}
		}
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		local_user_id = SpUtils.getInstance(context).get("user_id", null);
		Intent intent = getIntent();
		// Either task_member_id or task_delivery_id selects which request initData sends.
		// condition and is_copy control the editing and copy modes.
		house_delivery_task_member_id = intent.getStringExtra("task_member_id");
		house_delivery_task_id = intent.getStringExtra("task_delivery_id");
		condition = intent.getStringExtra("condition");
		// 获取项目组id
		project_group_id = intent.getStringExtra("project_group_id");
		is_copy = intent.getStringExtra("is_copy");

	}

	private void bindViews() {
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_task_type = (TextView) findViewById(R.id.tv_task_type);
		tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
		tv_assist_people = (TextView) findViewById(R.id.tv_assist_people);
		tv_target_of_execution = (TextView) findViewById(R.id.tv_target_of_execution);
		tv_task_desc = (TextView) findViewById(R.id.tv_task_desc);

		edt_remarks = (EditText) findViewById(R.id.edt_remarks);
		iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
		ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_document = (TextView) findViewById(R.id.tv_document);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		ll_caozuo = (LinearLayout) findViewById(R.id.ll_caozuo);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);

		ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
		tv_reject = (TextView) findViewById(R.id.tv_reject);
		tv_adopt = (TextView) findViewById(R.id.tv_adopt);
		tv_task_status = (TextView) findViewById(R.id.tv_task_status);
		tv_copy = (TextView) findViewById(R.id.tv_copy);
		ll_yinpin_list = (LinearLayout) findViewById(R.id.ll_yinpin_list);
		ll_shipin_list = (LinearLayout) findViewById(R.id.ll_shipin_list);
		iv_add_yinpin = (ImageView) findViewById(R.id.iv_add_yinpin);
		iv_add_shipin = (ImageView) findViewById(R.id.iv_add_shipin);
		iv_copy = (ImageView) findViewById(R.id.iv_copy);

		fv_file = (FujianView) findViewById(R.id.fv_file);
		tv_reply_file_hint = (TextView) findViewById(R.id.tv_reply_file_hint);

	}

	private void ShowVideoPicker() {
		FunctionOptions options = new FunctionOptions
				.Builder()
				.setType(2)
				.setSelectMode(1)
				.setCompleteColor(Color.parseColor("#c00c0d"))
				.create();
		PictureConfig.getInstance().init(options).openPhoto(this,
				new PictureConfig.OnSelectResultCallback() {
					@Override
					public void onSelectSuccess(List<LocalMedia> resultList) {
						if (resultList != null && resultList.size() > 0) {
							for (int i = 0; i < resultList.size(); i++) {
								// Each chosen video path joins paths, so execute uploads it.
								paths.add(resultList.get(i).getPath());
								// 添加到视频显示列表里
								addVideoToList(resultList.get(i).getPath(),
										LOCAL_FILE);
							}
						}
					}

					@Override
					public void onSelectSuccess(LocalMedia result) {

					}
				});
		
	}

	private void initLuyinDialog() {
		luyinDialog = new AlertDialog.Builder(context).create();
		luyinDialog.setCanceledOnTouchOutside(false);
		luyinDialog.show();

		Window dialogWindow = luyinDialog.getWindow();
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		int screenWidth = manager.getDefaultDisplay().getWidth();

		WindowManager.LayoutParams params = luyinDialog.getWindow()
				.getAttributes();

		params.width = screenWidth - Util.dip2px(context, 60);

		luyinDialog.getWindow().setAttributes(params);

		dialogWindow.setContentView(R.layout.dialog_luyin);
		tv_yuyin_time = (TextView) dialogWindow.findViewById(R.id.tv_yuyin_time);
		final ImageView iv_yuyin_play = (ImageView) dialogWindow
				.findViewById(R.id.iv_yuyin_play);
		final TextView tv_luyin_state = (TextView) dialogWindow
				.findViewById(R.id.tv_luyin_state);
		LinearLayout ll_luyin_operate = (LinearLayout) dialogWindow
				.findViewById(R.id.ll_luyin_operate);
		final ImageView iv_luyin_point = (ImageView) dialogWindow
				.findViewById(R.id.iv_luyin_point);
		TextView tv_luyin_restart = (TextView) dialogWindow
				.findViewById(R.id.tv_luyin_restart);
		final TextView tv_luyin_finish = (TextView) dialogWindow
				.findViewById(R.id.tv_luyin_finish);
		tv_luyin_finish.setVisibility(View.INVISIBLE);
		tv_luyin_restart.setVisibility(View.INVISIBLE);
		iv_yuyin_play.setVisibility(View.INVISIBLE);
		iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
		tv_luyin_state.setText("开始录音");
		// The dialog is shown once above only so its window content and views exist; tv_yuyin_time
		// must be bound before timeRunnable can run. This dismiss happens before the dismiss
		// listener is attached, so it does not call endRecord or reset anything.
		luyinDialog.dismiss();
		// 录音操作模块
		ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String state = tv_luyin_state.getText().toString();
				// The recorder state is read back from the label text: "开始录音" starts a new file,
				// "暂停录音" pauses, and anything else continues. Changing these strings changes the
				// state machine.
				if ("开始录音".equals(state)) {
					// 开始录音 --调用录音
					// 变为暂停录音 --调用暂停录音
					long currentTimeMillis = System.currentTimeMillis();
					luyinFileName = 3 + "_" + currentTimeMillis + ".mp3";
					// 创建文件
					voiceRecordUtils.initvoiceRecord(luyinFileName);
					// 开始计时
					luyinTime = 0;
					// Removing first keeps a single pending tick. Posting twice would make the
					// timer advance twice per second.
					timeHandler.removeCallbacks(timeRunnable);
					timeHandler.post(timeRunnable);
					// 调用录音
					voiceRecordUtils.startRecord();
					tv_luyin_state.setText("暂停录音");
					iv_luyin_point
							.setBackgroundResource(R.drawable.luyin_pause_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);
					tv_luyin_finish.setVisibility(View.INVISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);
				} else if ("暂停录音".equals(state)) {
					// 停计时,调用暂停录音
					timeHandler.removeCallbacks(timeRunnable);
					voiceRecordUtils.pauseRecord();
					tv_luyin_state.setText("继续录音");
					iv_luyin_point
							.setBackgroundResource(R.drawable.luyin_continue_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);
					tv_luyin_finish.setVisibility(View.VISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);
				} else {
					// 启动计时器
					timeHandler.removeCallbacks(timeRunnable);
					timeHandler.post(timeRunnable);
					// 调用继续录音
					voiceRecordUtils.continueRecord();
					tv_luyin_state.setText("暂停录音");
					iv_luyin_point
							.setBackgroundResource(R.drawable.luyin_pause_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);
					tv_luyin_finish.setVisibility(View.INVISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);

				}
			}
		});
		// 放弃重新录制
		tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Discards the current recording and prepares a fresh file. The UI returns to the
				// "开始录音" state with the timer at zero.
				voiceRecordUtils.endRecord();
				luyinTime = 0;
				tv_yuyin_time.setText("00:00:00");
				timeHandler.removeCallbacks(timeRunnable);
				// 创建音频文件，进行录音
				long currentTimeMillis = System.currentTimeMillis();
				luyinFileName = currentTimeMillis + ".mp3";
				// 创建文件
				voiceRecordUtils.initvoiceRecord(luyinFileName);
				// 界面初始化
				tv_luyin_finish.setVisibility(View.INVISIBLE);
				tv_luyin_restart.setVisibility(View.INVISIBLE);
				iv_yuyin_play.setVisibility(View.INVISIBLE);
				iv_luyin_point
						.setBackgroundResource(R.drawable.luyin_start_point);
				tv_luyin_state.setText("开始录音");
			}
		});
		// 完成录制
		tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing also triggers the dismiss listener below, which calls endRecord and
				// resets the timer and controls. The conversion then runs off the UI thread.
				luyinDialog.dismiss();
				final Dialog dialog = Util.createProgressDialog(context,
						"添加中..");
				dialog.show();
				new AsyncTask<Void, Boolean, Boolean>() {
					// true - 说明文件存在返回文件的路径
					@Override
					protected Boolean doInBackground(Void... params) {
						return voiceRecordUtils.stopRecordingAndConvertFile();
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						dialog.dismiss();
						if (result) {
							// 界面初始化,并将音频添加界面
							String sdcardPath = voiceRecordUtils
									.getSaveAbsolutePath();
							// The converted file joins paths, so execute uploads it with the other
							// local files.
							paths.add(sdcardPath);
							addAudioToList(sdcardPath, LOCAL_FILE);
						} else {
							ToastUtils.shortgmsg(context, "加载失败");
						}
					}
				}.execute();
			}
		});

		luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every way of closing the dialog ends the recording and resets the controls. A
				// partial recording is only added through tv_luyin_finish.
				voiceRecordUtils.endRecord();
				luyinTime = 0;
				timeHandler.removeCallbacks(timeRunnable);
				tv_yuyin_time.setText("00:00:00");
				tv_luyin_finish.setVisibility(View.INVISIBLE);
				tv_luyin_restart.setVisibility(View.INVISIBLE);
				iv_yuyin_play.setVisibility(View.INVISIBLE);
				iv_luyin_point
						.setBackgroundResource(R.drawable.luyin_start_point);
				tv_luyin_state.setText("开始录音");
			}
		});
	}

	// 初始化定位

	private void initMap() {
		try {
			// If construction throws, mlocationClient stays null.
			mlocationClient = new AMapLocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位结果监听
		mlocationClient.setLocationListener(this);
		// 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位间隔为2s
		mLocationOption.setInterval(2000);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				amapLocation.getLocationType(); // 获取当前定位结果来源，如网络定位结果，详见定位类型表
				amapLocation.getAccuracy(); // 获取精度信息
				// The address from the last successful fix is passed to the photo watermark.
				// Before any fix it keeps its initial value.
				address = amapLocation.getAddress();  //地址
			} else {
				// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
				UtilLog.e("tag", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}

	}

	@Override
	public void onDestroy() {
		if (luyinDialog != null && luyinDialog.isShowing()) {
			luyinDialog.dismiss();
		}
		timeHandler.removeCallbacks(timeRunnable);
		super.onDestroy();
		try {
			if (null != mlocationClient) {
				// The listener is removed and the client is stopped and released here.
				mlocationClient.unRegisterLocationListener(this);
				mlocationClient.stopLocation();
				mlocationClient.onDestroy();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

}
