package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.UnderUserAs;
import com.mellania.ejianli.bean.ZongjianAssignTaskResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.ConstructionInspectionPresenter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.util.GoToNextCallBack;
import com.lidroid.xutils.BitmapUtils;
import com.prironor.photopicker.PhotoPickerActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AssignedTaskDetailsActivity extends BaseActivity {

	private static final int PICK_PHOTO=3;
	private static final int TO_SHIPIN=4;
	/** 接到选择主责人的请求码 */
	private static final int TO_SELECT_ZHUZHEREN = 1;
	/** 接到选择协助人的请求码 */
	private static final int TO_SELECT_XIEZHUREN = 2;
	private ScrollView scroll_view;
	private ImageView iv_back;
	private TextView tv_task_name, tv_expect_time, tv_zhuzeren_name,
			tv_xiezhuren_name, tv_zhuzeren_edit, tv_xiezhuren_edit;
	private CircleImageView cir_zhuzeren_head, cir_xiezhuren_head;
	private LinearLayout ll_task_des, ll_zhuzeren_select, ll_xiezhuren_select,ll_all, ll_xiezhuren_parent;

	private EditText et_task_des;
	private MyGridView gv_xiezhuren;
	private Button bt_confirm_assign;

	private BitmapUtils bitmapUtils;

	private String finishTime;

	/** 任务id */
	private String project_task_id;
	/** 待分配的任务 */
	private ZongjianAssignTaskResult.AssignedTask assignedTask;

	private Dialog guidangSelectDialog;

	/** 任务上传结果 */
	private MyTaskUploadResult taskUploadResult;

	/** 选择的时间 */
	private String selectTime;

	/** 协助人的list */
	private List<UnderUserAs> xiezhurenList = new ArrayList<UnderUserAs>();
	/** 主责人的list */
	private List<UnderUserAs> zhuzerenList = new ArrayList<UnderUserAs>();

	/** 选择的图片的地址 */
	private List<String> photoPaths = new ArrayList<>();
	/** 选择的视频地址 */
	private List<String> videoPaths = new ArrayList<>();
	/** 集合中要删除的id */
	private List<Integer> delFileIds = new ArrayList<>();

	private LinearLayout ll_video_list;
	private ImageView iv_take_video,iv_take_photo;
	private TextView tv_photo,tv_video;
	private LinearLayout ll_photo_list;
	private View view_top;
	private TextView tv_standard;
	private List<LocalMedia> selectMedia = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.zongjian_task_assigned_task_details, R.id.ll_top,
				R.id.scroll_view);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			StatusBarUtil.setImgTransparent(AssignedTaskDetailsActivity.this);
		}

		// fetchIntent must run before getData, which sends project_task_id. The views must be
		// bound before listeners are set on them.
		fetchIntent();
		bindViews();
		bindListeners();
		getData();
	}

	private void getData() {
		loadStart();
		// The listener reports through loadSuccess or loadNonet. A timeout changes neither the
		// view state nor the data.
		addXUtilThread(ConstructionInspectionPresenter.getTaskResult(context, project_task_id, new OnRequestListener<MyTaskUploadResult>() {
			@Override
			public void onSuccess(MyTaskUploadResult myTaskUploadResult) {
				loadSuccess();
				taskUploadResult=myTaskUploadResult;
				// initDatas reads taskUploadResult, so it runs only after a successful load.
				initDatas();
			}
			@Override
			public void onTimeOut(String errorMessage) {

			}
			@Override
			public void onError(String errorMessage) {
				ToastUtils.shortgmsg(context,""+errorMessage);
				loadNonet();
			}
		}));
	}


	/** 获取Intent传值 */
	private void fetchIntent() {
		Intent intent = getIntent();
		project_task_id = intent.getStringExtra("project_task_id");
		assignedTask = (ZongjianAssignTaskResult.AssignedTask) intent
				.getSerializableExtra("assignedTask");
	}

	/** 寻找View */
	private void bindViews() {
		ll_task_des = (LinearLayout) findViewById(R.id.ll_task_des);
		et_task_des = (EditText) findViewById(R.id.et_task_des);
		bt_confirm_assign = (Button) findViewById(R.id.bt_confirm_assign);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_expect_time = (TextView) findViewById(R.id.tv_expect_time);
		ll_zhuzeren_select = (LinearLayout) findViewById(R.id.ll_zhuzeren_select);
		cir_zhuzeren_head = (CircleImageView) findViewById(R.id.cir_zhuzeren_head);
		tv_zhuzeren_name = (TextView) findViewById(R.id.tv_zhuzeren_name);
		tv_zhuzeren_edit = (TextView) findViewById(R.id.tv_zhuzeren_edit);
		tv_xiezhuren_edit = (TextView) findViewById(R.id.tv_xiezhuren_edit);
		ll_xiezhuren_select = (LinearLayout) findViewById(R.id.ll_xiezhuren_select);
		cir_xiezhuren_head = (CircleImageView) findViewById(R.id.cir_xiezhuren_head);
		tv_xiezhuren_name = (TextView) findViewById(R.id.tv_xiezhuren_name);
		gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren);
		ll_xiezhuren_parent = (LinearLayout) findViewById(R.id.ll_xiezhuren_parent);
		tv_standard = (TextView) findViewById(R.id.tv_standard);
		view_top = findViewById(R.id.view_top);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
		iv_back=(ImageView)findViewById(R.id.iv_back);

		//sp集合布局
		tv_photo=(TextView)findViewById(R.id.tv_photo);
		ll_photo_list=(LinearLayout) findViewById(R.id.ll_photo_list);
		iv_take_photo=(ImageView)findViewById(R.id.iv_take_photo);
		tv_video=(TextView)findViewById(R.id.tv_video);
		ll_video_list=(LinearLayout)findViewById(R.id.ll_video_list);
		iv_take_video=(ImageView)findViewById(R.id.iv_take_video);
		ll_all=(LinearLayout)findViewById(R.id.ll_all);
	}

	/** 初始化数据加载 */
	private void initDatas() {
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);

		tv_task_name.setText(taskUploadResult.task_name);
		finishTime = taskUploadResult.expected_end_time;
		tv_expect_time.setText(TimeTools.parseTimeYMDHM(taskUploadResult.expected_end_time));

		if (!StringUtil.isNullOrEmpty(taskUploadResult.assign_comment)) {
			et_task_des.setText("" + taskUploadResult.assign_comment);
		}

		// Only one leader is kept: each type 1 user clears the list, so the last one wins. Every
		// other type goes to the assistants. user_id must be a numeric string.
		for (MyTaskUploadResult.User user : taskUploadResult.users) {
			UnderUserAs underUserAs = new UnderUserAs();
			underUserAs.name = user.name;
			underUserAs.user_id = Integer.parseInt(user.user_id);
			underUserAs.user_pic = user.user_pic;
			underUserAs.type = user.type;

			if (user.type == 1) { // 主责人
				zhuzerenList.clear();
				zhuzerenList.add(underUserAs);
			} else {
				xiezhurenList.add(underUserAs);
			}
		}

		// 加载主责人的信息
		bitmapUtils
				.display(cir_zhuzeren_head, zhuzerenList.get(0).user_pic);
		tv_zhuzeren_name.setText(zhuzerenList.get(0).name);

		// 加载协助人的信息
		gv_xiezhuren.setAdapter(new PersonAdapter(context, xiezhurenList));

		// Once the task has started, the screen is read only: the assign, add media and edit
		// controls are hidden, and the description is locked.
		if(taskUploadResult.is_start==1){//已开始操作
			bt_confirm_assign.setVisibility(View.GONE);
			iv_take_photo.setVisibility(View.GONE);
			iv_take_video.setVisibility(View.GONE);
			tv_zhuzeren_edit.setVisibility(View.GONE);
			tv_xiezhuren_edit.setVisibility(View.GONE);

			if (xiezhurenList != null && xiezhurenList.size() > 0) {
				// 加载协助人的信息
				ll_xiezhuren_select.setVisibility(View.GONE);
				ll_xiezhuren_parent.setVisibility(View.VISIBLE);
			} else {// 没有协助人
				ll_xiezhuren_parent.setVisibility(View.GONE);
			}
			et_task_des.setEnabled(false);
		}else{//未开始操作
			bt_confirm_assign.setVisibility(View.VISIBLE);
			tv_zhuzeren_edit.setVisibility(View.VISIBLE);
			tv_xiezhuren_edit.setVisibility(View.VISIBLE);

			if (xiezhurenList != null && xiezhurenList.size() > 0) {
				// 加载协助人的信息
				ll_xiezhuren_select.setVisibility(View.GONE);
				ll_xiezhuren_parent.setVisibility(View.VISIBLE);
			} else {// 没有协助人
				ll_xiezhuren_select.setVisibility(View.VISIBLE);
				ll_xiezhuren_parent.setVisibility(View.VISIBLE);
			}
			et_task_des.setEnabled(true);

		}
		if(StringUtil.isNullOrEmpty(taskUploadResult.acceptance_standards)){
			tv_standard.setVisibility(View.GONE);
		}


		// Both media rows are emptied before refilling. Type "1" is an image, "2" is a video, and
		// any other type is not shown.
		if(taskUploadResult.assignMimes != null&&taskUploadResult.assignMimes.size()>0){
			ll_photo_list.removeAllViews();
			ll_video_list.removeAllViews();
			for (int i = 0; i < taskUploadResult.assignMimes.size(); i++) {
				//加载图片
				if("1".equals(taskUploadResult.assignMimes.get(i).type)){
					addPicToList(taskUploadResult.assignMimes.get(i).mime,taskUploadResult.assignMimes.get(i).task_mime_id,taskUploadResult.assignMimes.get(i));
				}else if("2".equals(taskUploadResult.assignMimes.get(i).type)){//加载视频
					addVideoImageView(taskUploadResult.assignMimes.get(i).mime,taskUploadResult.assignMimes.get(i).task_mime_id,taskUploadResult.assignMimes.get(i).thumbnail,taskUploadResult.assignMimes.get(i));
				}
			}
		}
	}

	/** 绑定监听器 */
	private void bindListeners() {
		iv_back.setOnClickListener(this);
		iv_take_photo.setOnClickListener(this);
		iv_take_video.setOnClickListener(this);
		tv_expect_time.setOnClickListener(this);
		// 编辑主责人
		tv_zhuzeren_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_ZHUZHEREN);
			}
		});
		// 选择主责人点击整个区域
		ll_zhuzeren_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole row opens the picker only when no leader is set. Once one exists,
				// changing it goes through tv_zhuzeren_edit.
				if (zhuzerenList == null || zhuzerenList.size() == 0) {
					// 如果没有主责人，可以选择，否则不能选
					gotoSelectPersonActivity(TO_SELECT_ZHUZHEREN);
				}
			}
		});
		// 编辑协助人
		tv_xiezhuren_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
			}
		});
		// 选择协助人点击整个区域
		ll_xiezhuren_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// taskUploadResult is set only after getData succeeds. The area opens the picker
				// only while the task has not started (is_start 0).
				if(taskUploadResult.is_start==0){
					gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
				}
			}
		});
		// 分配点击事件
		bt_confirm_assign.setOnClickListener(this);

		// 验收标准：
		tv_standard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.openAllFile(context, taskUploadResult.acceptance_standards, taskUploadResult.acceptance_standards_name);
			}
		});
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_take_photo://选择图片
				Intent intent=new Intent(this, PhotoPickerActivity.class);
				intent.putExtra("is_show_camera",true);
				intent.putExtra("select_mode",1);
				intent.putExtra("max_num",9);
				startActivityForResult(intent,PICK_PHOTO);
				break;
			case R.id.iv_take_video://选择视频
				Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
						ShowVideoPicker();
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, BaseVideoRecordActivity.class);
						AssignedTaskDetailsActivity.this.startActivityForResult(intent, TO_SHIPIN);
					}
				});
				break;
			case R.id.tv_expect_time:
				// The deadline can be changed only before the task has started.
				if(taskUploadResult.is_start==0){
					showTimePicker();
				}

				break;
			case R.id.bt_confirm_assign:
				isGoToNext(new GoToNextCallBack() {
						@Override
						public void next() {
							// isGoToNext checks media first, then isLegal checks the leader and
							// description. The request is sent only after a location is returned.
							if(isLegal()){
								getLocationOperate("1");
							}
						}
					});

				break;
			default:
				break;
		}

	}

	private void getLocationOperate(String type) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {
				// Only type "1" leads to an action. assignTask then reads the location through
				// getLocLat and getLocLon.
				if("1".equals(type)){
					assignTask();
				}
			}
		});

	}


	/**
	 * 显示一个时间选择器
	 */
	private void showTimePicker() {
		// Cleared so that a time chosen in an earlier popup is not reused.
		selectTime = "";
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View view = View.inflate(context, R.layout.pw_show_time_picker, null);
		TimePickerView tpv = (TimePickerView) view.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		// 设置选择器的选择模式
		tpv.setPickerType(3);
		tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time_ymd) {
				selectTime = TimeTools.createTime(time_ymd);
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() { // 选择时间的提交
					public void onClick(View v) {
						if (!TextUtils.isEmpty(selectTime)) {// 选择时间不为空，说明已经选择了时间
							finishTime = selectTime;
							tv_expect_time.setText(TimeTools.parseTime(finishTime,
									TimeTools.BAR_YMD_HM));
						} else {// 选择时间为空，说明可能用户没有选择时间，而是连续点击
							selectTime = TimeTools.createTime(TimeTools
									.parseTime("" + System.currentTimeMillis()
											/ 1000l));
							finishTime = selectTime;
							tv_expect_time.setText(TimeTools.parseTime(finishTime,
									TimeTools.BAR_YMD_HM));
						}
						pw_timepicker.dismiss();
					}
				});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});
		//设置屏幕透明度
		Util.setScreenAlpha(AssignedTaskDetailsActivity.this, 0.7f);
		pw_timepicker.setContentView(view);
		// A background drawable is set together with focusable and outside touchable so that a tap
		// outside closes the popup.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		//设置动画
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		// The screen dimming to 0.7 is undone only in the dismiss listener, so every way of
		// closing the popup restores full alpha.
		pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
		//pw弹出框消散的监听
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(AssignedTaskDetailsActivity.this, 1.0f);
			}
		});
	}
	/** 判断所填信息是否合法 */
	private boolean isLegal() {
		// The leader is required. A blank or whitespace-only description is also rejected.
		if (zhuzerenList == null || zhuzerenList.size() == 0) {
			ToastUtils.shortgmsg(context,"主责人不能为空");
			return false;
		}
		if (StringUtil.isNullOrEmpty(et_task_des.getText().toString().trim())) {
			Toast.makeText(context, "任务描述不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}


	/**
	 * 是否满足图片和视频的限制
	 * @param goToNextCallBack
	 */
	private void isGoToNext(final GoToNextCallBack goToNextCallBack) {
		String measuGist="";
		// The checks look only at photoPaths and videoPaths, which hold files picked on this
		// screen. Files loaded from the server in initDatas are not counted. When both are
		// missing, the video message replaces the image message.
		if(taskUploadResult.need_img==1){
			if(photoPaths==null||photoPaths.size()==0){
				measuGist="您缺少必要图片文件";
			}
		}
		if(taskUploadResult.need_video==1){
			if(videoPaths==null||videoPaths.size()==0){
				measuGist="您缺少必要视频文件";
			}
		}
		if(TextUtils.isEmpty(measuGist)){
			goToNextCallBack.next();
		}else{
			// "去补充" only closes the dialog. "继续提交" submits without the required files.
			Util.showDialog(context, "提示", measuGist, "去补充", "继续提交", new DialogButtonOnClickListener() {
				@Override
				public void onClick(View view) {
					//去补充
				}
			}, new DialogButtonOnClickListener() {
				@Override
				public void onClick(View view) {//直接提交
					goToNextCallBack.next();
				}
			});
		}

	}

	/** 分配任务 */
	private void assignTask() {

		final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
		dialog.show();
		String token = (String) SpUtils.getInstance(this).get("token", null);

		Map<String, String> map = new HashMap<>();
		map.put("project_task_id", project_task_id);
		map.put("expected_end_time", finishTime);

		// isLegal has already made sure the leader list is not empty.
		map.put("leader_id", zhuzerenList.get(0).user_id + "");

		map.put("assign_comment", et_task_des.getText().toString());

		// The mapping is inverted: isrepeated 1 sends no_repeat "0", and any other value sends
		// "1".
		if (assignedTask.isrepeated==1) {
			map.put("no_repeat", "0");
		} else {
			map.put("no_repeat", "1");
		}

		// 要删除的协助人(以前有，但是现在不需要的)
		List<Integer> delete_user_id_list = new ArrayList<>();
		if (taskUploadResult.users != null && taskUploadResult.users.size() > 0) {
			for (int i = 0; i < taskUploadResult.users.size(); i++) {
				// Collects every user loaded from the server, whatever its type, whose id
				// matches none of the current assistants. For example, loaded ids 5, 7 and 9
				// with current assistants 7 and 11 give deleteAssists "[5, 9]". When there are
				// no current assistants every loaded id is sent.
				boolean stillAssists = false;
				for (int j = 0; xiezhurenList != null && j < xiezhurenList.size(); j++) {
					if (taskUploadResult.users.get(i).user_id.equals("" + xiezhurenList.get(j).user_id)) {
						stillAssists = true;
						break;
					}
				}
				if (!stillAssists) {
					delete_user_id_list.add(Integer.parseInt(taskUploadResult.users.get(i).user_id));
				}
			}
		}
		// 翻译成json字符串
		String addAssists = delete_user_id_list.toString();
		map.put("deleteAssists", addAssists);

		// 要添加的协助人
		List<Integer> add_user_id_list = new ArrayList<>();
		if (xiezhurenList != null && xiezhurenList.size() > 0) {
			for (UnderUserAs as : xiezhurenList) {
				add_user_id_list.add(as.user_id);
			}
			// Every current assistant is sent, not only new ones. For example, assistants 7 and 11
			// give "[7, 11]". The key is left out entirely when there are no assistants.
			map.put("addAssists", add_user_id_list.toString());
		}

		List<File> allFiles = new ArrayList<>();
		//添加图片
		if (photoPaths != null && photoPaths.size() > 0) {
			for (int i = 0; i < photoPaths.size(); i++) {
				// Paths starting with "http" are already on the server, so only local files are
				// uploaded. photoPaths and videoPaths are filled only from pickers on this screen.
				if(!photoPaths.get(i).startsWith("http")){//筛选出从本地提交的文件
					allFiles.add(new File(photoPaths.get(i)));
				}
			}
		}
		// 添加视频
		if (videoPaths != null && videoPaths.size() > 0) {
			for (int i = 0; i < videoPaths.size(); i++) {
				if(!videoPaths.get(i).startsWith("http")){//筛选出从本地提交的文件
					allFiles.add(new File(videoPaths.get(i)));
				}
			}
		}
		// Server files deleted on this screen, in List.toString form, for example "[12, 34]".
		if (delFileIds.size() != 0) {
			map.put("delFileIds", delFileIds.toString());
		}
		map.put("location", getLocLat() + "," + getLocLon());

		UtilLog.e("tag", allFiles.size() + "allFiles.size()");

		RequestQueue requestQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(
				ConstantUtils.assignTaskV2, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
						dialog.dismiss();
						UtilLog.e("TAG",error+"");
					}
				}, new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						Log.e("tag","返回的结果" + response);
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag",""+response.toString());
							// 200 means success. The same intent goes back with RESULT_OK and the
							// screen closes; any other code shows the server message. A response
							// that is not JSON, or a non-numeric errcode, is caught, so nothing is
							// shown and the screen stays open.
							if (Integer.parseInt(errcode) == 200) {
								Intent data = getIntent();
								setResult(RESULT_OK, data);
								ToastUtils.shortgmsg(context,"分配成功");
								finish();
							} else {
								ToastUtils.shortgmsg(context, "" + msg);
							}
						} catch (Exception e) {}
					}
				}, "imageVideos", allFiles, map) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The token saved under "token" in SpUtils is sent as the Authorization header.
				headers.put("Authorization", token);
				return headers;
			}

		};
		requestQueue.add(multipartRequest);
		addVolleyThread(multipartRequest);
	}


	/** 跳转到选择人的界面 */
	private void gotoSelectPersonActivity(int requestCode) {
		Intent intent;

		// Users of a construction-side unit get their own selection screen. Both screens receive
		// the current lists.
		if (Util.isCurrentUnitIsShigongfang(context)) {
			intent = new Intent(context,
					ShigongfangSelectZhuzeOrXiezhuPersonActivity.class);
		} else {
			intent = new Intent(context, SelectZhuzeOrXiezhuPersonActivity.class);
		}
		intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
		intent.putExtra("xiezhurenList", (Serializable) xiezhurenList);

		// Only the assistant request sends isXiezhuren. Any other request code opens nothing.
		if (requestCode == TO_SELECT_XIEZHUREN) {
			intent.putExtra("isXiezhuren", true);
			startActivityForResult(intent, requestCode);
		} else if (requestCode == TO_SELECT_ZHUZHEREN) {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The selection screen returns both lists for either request code, so both are replaced
		// together.
		if ((requestCode == TO_SELECT_XIEZHUREN || requestCode == TO_SELECT_ZHUZHEREN)&& resultCode == RESULT_OK) {
			zhuzerenList = (List<UnderUserAs>) data.getSerializableExtra("zhuzerenList");
			xiezhurenList = (List<UnderUserAs>) data.getSerializableExtra("xiezhurenList");

			// With an empty leader list, the edit link is hidden, so choosing a new leader goes
			// through ll_zhuzeren_select.
			if (zhuzerenList != null && zhuzerenList.size() > 0) { // 主责人
				tv_zhuzeren_edit.setVisibility(View.VISIBLE);
				bitmapUtils.display(cir_zhuzeren_head,
						zhuzerenList.get(0).user_pic);
				tv_zhuzeren_name.setText(zhuzerenList.get(0).name);
			} else {
				tv_zhuzeren_edit.setVisibility(View.GONE);
				cir_zhuzeren_head.setImageResource(R.drawable.pepple);
				tv_zhuzeren_name.setText("请选择");
			}

			if (xiezhurenList != null && xiezhurenList.size() > 0) { // 分配协助人

				ll_xiezhuren_select.setVisibility(View.GONE);
				gv_xiezhuren.setVisibility(View.VISIBLE);
				tv_xiezhuren_edit.setVisibility(View.VISIBLE);
				// 加载协助人的信息
				PersonAdapter adapter = new PersonAdapter(context,
						xiezhurenList);
				gv_xiezhuren.setAdapter(adapter);
			} else { // 不分配协助人
				ll_xiezhuren_select.setVisibility(View.VISIBLE);
				gv_xiezhuren.setVisibility(View.GONE);
				tv_xiezhuren_edit.setVisibility(View.GONE);
			}
		}else if(requestCode==PICK_PHOTO&&resultCode == RESULT_OK){
			ArrayList<String> list_pic= data.getStringArrayListExtra("picker_result");
			// Each pick appends to what is already there. max_num 9 limits one pick, not the
			// total.
			for (int i = 0; i <list_pic.size(); i++) {
                photoPaths.add(list_pic.get(i));
				addPicToList(list_pic.get(i),"",null);
			}
		}else if(requestCode==TO_SHIPIN&&resultCode==RESULT_OK){//拍摄的返回
			String filePath = data.getStringExtra("filePath");
			videoPaths.add(filePath);
			addVideoImageView(filePath,"","",null);
		}

	}

	/**
	 * task_mime_id and assignFile are set only for files from the server. Local picks pass "" and
	 * null.
	 */
	private void addPicToList(final String mime, final String task_mime_id,MyTaskUploadResult.AssignFile assignFile) {
		final View item_pic = LayoutInflater.from(this).inflate(R.layout.item_file,
				null);

		final ImageView iv_file=(ImageView)item_pic.findViewById(R.id.iv_task_content);


		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Util.dip2px(context, 50), Util.dip2px(context, 50));

		params.rightMargin = Util.dip2px(context, 10);
		// Each tag must equal the view's index in ll_photo_list, because delete calls
		// removeViewAt(tag). This early value is overwritten by the renumbering loop after
		// addView.
		item_pic.setTag(ll_photo_list.getChildCount() - 1);
		iv_file.setScaleType(ImageView.ScaleType.FIT_XY);
		//加载图片
		if(mime.contains("http")){
			Glide.with(this).load(Uri.parse(mime)).error(R.drawable.ic_placeholder).into(iv_file);
		}else{
			Glide.with(this).load(mime).error(R.drawable.ic_placeholder).into(iv_file);
		}
		item_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", mime);
				startActivity(intent);
			}
		});
		final DefineFile defineFile = new DefineFile();
		// The upload details shown in the long press dialog exist only for server files. Local
		// files get an empty DefineFile.
		if (assignFile != null) {
			defineFile.up_time = assignFile.insert_time;
			defineFile.up_person_name = assignFile.getInsert_user_name();
			defineFile.up_person_unit = assignFile.getInsert_user_unit();
			defineFile.up_person_post = assignFile.getInsert_user_post();
			defineFile.template_type_id = assignFile.template_type_id;
		}

		item_pic.setOnLongClickListener(new View.OnLongClickListener() {                   //长按的时候
			@Override
			public boolean onLongClick(View view) {

				List<String> seclectList = new ArrayList<String>();
					seclectList.add("删除文件");
				guidangSelectDialog = Util.createSelectDialog(context, "请提示", seclectList, defineFile,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								guidangSelectDialog.dismiss();

								if (position == 0) {
									Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
										@Override
										public void onClick(View v) {
											// Only server files have an id to record in
											// delFileIds. Local files just leave the lists.
											if (!TextUtils.isEmpty(task_mime_id)) {
												delFileIds.add(Integer.parseInt(task_mime_id));
											}
											// Removes the path entries equal to this item's mime
											// from the upload list.
											for (int i = 0; i < photoPaths.size(); i++) {
												if (photoPaths.get(i).equals(mime)) {
													photoPaths.remove(i);
												}
											}

											// This depends on the tags being renumbered after
											// every add and delete. A stale tag would remove the
											// wrong thumbnail or go out of range.
											int photoTag = (int) item_pic.getTag();
											ll_photo_list.removeViewAt(photoTag);
											for (int j = 0; j < ll_photo_list.getChildCount(); j++) {

												ll_photo_list.getChildAt(j).setTag(j);
											}
										}
									}, new DialogButtonOnClickListener() {
										@Override
										public void onClick(View view) {

										}
									});
								}

							}
						});
				guidangSelectDialog.show();
				return true;
			}
		});

		ll_photo_list.addView(item_pic, params);
		//重新设置孩子的标签
		for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
			ll_photo_list.getChildAt(i).setTag(i);
		}
	}


	/**
	 * 视频存放的集合中增加视频条目
	 */
	private void addVideoImageView(final String mime, final String task_mime_id,String thumbnail,MyTaskUploadResult.AssignFile assignFile) {
		final View item_pic = LayoutInflater.from(this).inflate(R.layout.item_file,
				null);
		ImageView iv_file=(ImageView)item_pic.findViewById(R.id.iv_task_content);

		ImageView iv_play = (ImageView) item_pic.findViewById(R.id.iv_play);
		iv_play.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Util.dip2px(context, 50), Util.dip2px(context, 50));


		params.rightMargin = Util.dip2px(context, 10);
		// As with photos, this first tag is replaced by the renumbering after addView. The delete
		// handler removes by the tag index.
		item_pic.setTag(ll_video_list.getChildCount() - 1);
		iv_file.setScaleType(ImageView.ScaleType.FIT_XY);
		//加载图片
		if(mime.startsWith("http")){
			Glide.with(context).load(thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_file);
		}else{
			Glide.with(context).load(Uri.fromFile(new File(mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_file);
		}

		item_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(mime)) {

					Intent it = new Intent(Intent.ACTION_VIEW);
					if(mime.startsWith("http")){
						it.setDataAndType(Uri.parse(mime), "video/*");
					} else{
						it.setDataAndType(Uri.parse("file://" + mime), "video/*");
					}
					Util.openSanfangIntent(context, it);
				} else {
					ToastUtils.shortgmsg(context, "当前路径为空");
				}
			}
		});
		final DefineFile defineFile = new DefineFile();
		if (assignFile != null) {
			defineFile.up_time = assignFile.insert_time;
			defineFile.up_person_name = assignFile.getInsert_user_name();
			defineFile.up_person_unit = assignFile.getInsert_user_unit();
			defineFile.up_person_post = assignFile.getInsert_user_post();
			defineFile.template_type_id = assignFile.template_type_id;
		}

		item_pic.setOnLongClickListener(new View.OnLongClickListener() {  //长按的时候
			@Override
			public boolean onLongClick(View view) {

				List<String> seclectList = new ArrayList<String>();
					seclectList.add("删除文件");
				guidangSelectDialog = Util.createSelectDialog(context, "请提示", seclectList, defineFile,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								guidangSelectDialog.dismiss();

								if (position == 0) {
									Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
										@Override
										public void onClick(View v) {
											// The same rule as for photos applies: only server
											// videos add an id to delFileIds.
											if (!TextUtils.isEmpty(task_mime_id)) {
												delFileIds.add(Integer.parseInt(task_mime_id));
											}
											for (int i = 0; i < videoPaths.size(); i++) {
												if (videoPaths.get(i).equals(mime)) {
													videoPaths.remove(i);
												}
											}

											int videoTag = (int) item_pic.getTag();
											ll_video_list.removeViewAt(videoTag);
											for (int j = 0; j < ll_video_list.getChildCount(); j++) {

												ll_video_list.getChildAt(j).setTag(j);
											}
										}
									}, new DialogButtonOnClickListener() {
										@Override
										public void onClick(View view) {

										}
									});
								}

							}
						});
				guidangSelectDialog.show();
				return true;
			}
		});
		ll_video_list.addView(item_pic, params);
		//重新设置孩子的标签
		for (int i = 0; i < ll_video_list.getChildCount(); i++) {
			ll_video_list.getChildAt(i).setTag(i);
		}
	}

	/**
	 * Videos chosen from the gallery are added the same way as recorded ones, as local paths with
	 * no id or thumbnail.
	 */
	private void ShowVideoPicker(){
		// setType(2) with setSelectMode(1) and no camera sets up the video gallery picker.
		// Recording a video goes through TO_SHIPIN instead.
		FunctionOptions options = new FunctionOptions.Builder()
				.setType(2)
				.setSelectMode(1)
				.setShowCamera(false)
				.setCompleteColor(Color.parseColor("#c00c0d"))
				.create();
		PictureConfig.getInstance().init(options).openPhoto(AssignedTaskDetailsActivity.this, new PictureConfig.OnSelectResultCallback() {
			@Override
			public void onSelectSuccess(LocalMedia result) {

			}

			@Override
			public void onSelectSuccess(List<LocalMedia> resultList) {
				for (int i = 0; i < resultList.size(); i++) {
					videoPaths.add(resultList.get(i).getPath());
					addVideoImageView(resultList.get(i).getPath(),"","",null);

				}
			}
		});


	}

	/**
	 * Shows the assistants in the grid with avatar and name. Rows reuse their views through
	 * ViewHolder.
	 */
	private class PersonAdapter extends BaseListAdapter<UnderUserAs> {

		private BitmapUtils bitmapUtils = null;

		public PersonAdapter(Context context, List<UnderUserAs> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			// A new row stores its holder in the view's tag. A reused row reads the holder back
			// from it.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_measure_task_assign, null);

				holder.civ_head = (CircleImageView) convertView
						.findViewById(R.id.civ_icon_item_measure_task_assign);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name_item_measure_task_assign);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UnderUserAs as = list.get(position);

			bitmapUtils.display(holder.civ_head, as.user_pic);
			holder.tv_name.setText(as.name);

			return convertView;
		}

		class ViewHolder {
			private CircleImageView civ_head;
			private TextView tv_name;
		}
	}
}
