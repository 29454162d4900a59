/*
 * Shows the full, read-only detail of one project task, loaded from the server by the id passed in
 * the starting intent. onCreate binds views, then initData sends a GET request whose callback
 * parses the task into taskEntity and fills the page; initPage, setLinkedData and setLinkFloor
 * each render one group of attachments or links from that same object. Most long-clicks open an
 * archive-info dialog built from the tapped file. Archive forms that the current user inserted
 * into a finished task can be deleted through showDealFile and deleteConstructionFile, which call
 * initData again to redraw. The share button and onActivityResult pass the picked users on to
 * ShareDetail.
 */
package com.mellania.ejianli.base.project.historydata;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.ui.jlhl.task.LinkFloorListActivity;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.TaskManagePresenter;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyCheckBox;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.DesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情页面
 */
public class TaskDetail extends BaseActivity implements OnClickListener {
	/**
	 * Request code for picking share recipients; onRight1Click sends it and onActivityResult
	 * checks it.
	 */
	private static final int GET_SHARE_PEOPLE = 6;
	private TextView tv_title_task_detail,tv_standard;
	private TextView tv_time_task_detail_history, tv_people_task_detail,
			tv_content_task_detail;
	private TextView tv_assign_time_task;
	private TextView tv_com_time_task;
	private TextView tv_insert_people;
	private LinearLayout ll_insert_people;
	private LinearLayout ll_photo;
	private TextView tv_photo;
	private LinearLayout ll_photo_list;
	private LinearLayout ll_voice;
	private LinearLayout ll_erweima;
	private TextView tv_voice;
	private LinearLayout ll_voice_list;
	private LinearLayout ll_video;
	private TextView tv_video;
	private LinearLayout ll_video_list;
	/**
	 * The parsed task, replaced on every successful load. Every click and long-click listener
	 * reads it when it fires, not when it is set up, so after a reload they act on the newest
	 * data.
	 */
	private MyTaskUploadResult taskEntity;
	private AddBimDrawRecycleView ABRlv;

	private String taskId;
	/**
	 * Holds the task's result text so that it can be sent to ShareDetail as the share content.
	 */
	private String car_content;
	private LinearLayout ll_content;
	private ScrollView sv;
	private LinearLayout ll_task_des;
	private TextView tv_task_des;
	private AddTemplateView atfv_guidang;
	private FujianView fv;
	private FujianView fv_moban;
	private FujianView fv_baoyanziliao;
	private LinearLayout ll_all;
	private FujianView fv_moban_gzyd;
	private FujianView fv_baoyanziliao_moban;
	private LinearLayout ll_guanlian_floor_parent;
	private MyCheckBox mcb_guanlian_floor;
	private TextView tv_set_guanlian_floor;
	private AddFileView adv;
	/**
	 * Raw body of the last detail response, kept as received.
	 */
	private String jsoninfo;
	private BitmapUtils bitmapUtils;
	private LinearLayout ll_inspection_time;
	private TextView tv_inspection_time;
	private LinearLayout ll_inspection_user_name;
	private TextView tv_inspection_user_name;
	private TextView tv_inspection_content;
	private List<TaskUploadFile> files;
	private LinearLayout ll_about_code;
	private LinearLayout ll_about_code_list;
	/**
	 * Working buffers for setLinkedData. They are cleared and refilled on each call, so the list
	 * view shows only the latest linked items.
	 */
	List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<>();
	ArrayList<LinkMimes> list_linked = new ArrayList<>();
	private LinearLayout ll_oracle;
	private MyListView lv_oracle;
	private LinearLayout ll_oracle_list;
	/**
	 * Attachment entries from the completion files, appended in initPage in the same order as the
	 * attachment list shows them, so the attachment long-click can look up an item by its
	 * position.
	 */
	List<DefineFile> fujianFileListShow = new ArrayList<>();//展示的附件数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_task_detail);
		bindViews();
		initData();
		bindListeners();
		// This must run after initData, because initData reads taskId from the intent; before that
		// the field is still null.
		ABRlv.setTask_id(taskId);
		Util.netLinkDates(activity, ABRlv, null);

	}

	private void bindViews() {
		sv = (ScrollView) findViewById(R.id.sv);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_title_task_detail = (TextView) findViewById(R.id.tv_title_task_detail);
		tv_time_task_detail_history = (TextView) findViewById(R.id.tv_time_task_detail_history);
		tv_com_time_task = (TextView) findViewById(R.id.tv_com_time_task);
		tv_assign_time_task = (TextView) findViewById(R.id.tv_assign_time_task);
		ll_inspection_time = (LinearLayout) findViewById(R.id.ll_inspection_time);
		tv_inspection_time = (TextView) findViewById(R.id.tv_inspection_time);
		ll_erweima = (LinearLayout) findViewById(R.id.ll_erweima);
		tv_people_task_detail = (TextView) findViewById(R.id.tv_people_task_detail);
		tv_content_task_detail = (TextView) findViewById(R.id.tv_content_task_detail);
		ll_inspection_user_name = (LinearLayout) findViewById(R.id.ll_inspection_user_name);
		tv_inspection_user_name = (TextView) findViewById(R.id.tv_inspection_user_name);
		tv_inspection_content = (TextView) findViewById(R.id.tv_inspection_content);
		adv = (AddFileView) findViewById(R.id.adv);
		fv = (FujianView) findViewById(R.id.fv);
		fv_moban = (FujianView) findViewById(R.id.fv_moban);
		fv_moban_gzyd = (FujianView) findViewById(R.id.fv_moban_gzyd);
		fv_baoyanziliao = (FujianView) findViewById(R.id.fv_baoyanziliao);
		fv_baoyanziliao_moban = (FujianView) findViewById(R.id.fv_baoyanziliao_moban);
		tv_standard = (TextView) findViewById(R.id.tv_standard);
		atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);
		ll_guanlian_floor_parent = (LinearLayout) findViewById(R.id.ll_guanlian_floor_parent);
		mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
		tv_set_guanlian_floor = (TextView) findViewById(R.id.tv_set_guanlian_floor);

		ll_task_des = (LinearLayout) findViewById(R.id.ll_task_des);
		tv_task_des = (TextView) findViewById(R.id.tv_task_des);
		//照片
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
		//录音
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
		ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
		//视频
		tv_video = (TextView) findViewById(R.id.tv_video);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);

		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		/**  关联工作 */
		ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);
		lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
		ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);

		// Type 1 is given to all five attachment views here, before any data is set on them in
		// initPage.
		fv.setType(1);
		fv_moban.setType(1);
		fv_moban_gzyd.setType(1);
		fv_baoyanziliao_moban.setType(1);
		fv_baoyanziliao.setType(1);

		/**  任务详情 */
		ll_insert_people = (LinearLayout) findViewById(R.id.ll_insert_people);
		tv_insert_people = (TextView) findViewById(R.id.tv_insert_people);
		ll_about_code = (LinearLayout) findViewById(R.id.ll_about_code);
		ll_about_code_list = (LinearLayout) findViewById(R.id.ll_about_code_list);
		ABRlv = findViewById(R.id.abdrv);
		// Module id "1" and a hidden add button make the drawing list display-only on this page.
		ABRlv.setModuleId("1");
		ABRlv.setAddVisibility(View.GONE);
	}

	private void bindListeners() {
		//操作日志
		findViewById(R.id.img_operation_log).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the operation log for this task. "showall" is true and the task id is
				// passed as module_id.
				Intent intentBaoYanHistory = new Intent(TaskDetail.this, BaoYanOperationHistoryActivity.class);
				intentBaoYanHistory.putExtra("showall", true);
				intentBaoYanHistory.putExtra("module_id", taskId);  //任务id
				startActivity(intentBaoYanHistory);
			}
		});
		/** 二维码生成 */
		ll_erweima.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String base_url_host = ConstantUtils.base_url_host;
				// The web page is served from the API host with "/api" removed, so "server/api"
				// becomes "server". If the host has no "/api", the prefix becomes empty and only
				// the relative path is left.
				if(base_url_host.contains("/api")){//判断后台链接
					base_url_host = base_url_host.replace("/api","");
				}else{
					base_url_host = "";
				}
				// The task id is DES-encrypted with the given key before it goes into the query
				// string. The URL is then shown as a QR code and not opened.
				String url = base_url_host + "/web/new_client/view/task_module/task_details.html?taskId=" + DesUtils.encryptDES(taskEntity.project_task_id+"","XXXXXXXX");

				UtilLog.e("tag",url);
				showErweimaDialog(url.trim());
			}
		});

		/** 建委模板标准点击下载 */
		tv_standard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the acceptance-standard file by its address and display name. The view is
				// hidden after loading whenever that address is empty.
				Util.openAllFile(context,taskEntity.acceptance_standards,taskEntity.acceptance_standards_name);
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Lets the user pick people to share with. The result comes back in onActivityResult under
		// GET_SHARE_PEOPLE.
		Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
		intent.putExtra("title_name", "选择分享人员");
		startActivityForResult(intent, GET_SHARE_PEOPLE);

	}

	private void initData() {
		loadStart();
		Intent intent = getIntent();
		String proname = SpUtils.getInstance(getApplicationContext()).getString("proname", null);
		// The task id arrives in the "riskId" extra and is used both as the query parameter and as
		// the drawing list's task id.
		taskId = intent.getStringExtra("riskId");

		setBaseTitle("任务详情" + proname);

		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String path = ConstantUtils.getTaskResult;
		/** xutils */
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// A cache expiry of 0 makes each call, including reloads after a retry or a delete, fetch
		// fresh data.
		httpUtils.configCurrentHttpCacheExpiry(0);
		params.addQueryStringParameter("project_task_id", taskId);
		httpUtils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				UtilLog.e("tag", errorMsg.toString());
				// Any network failure switches the page to its no-network state; onReloadClick
				// then calls initData again.
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					jsoninfo = info.result;
					// The response holds an errcode string and a msg that is itself JSON text.
					// Only errcode "200" is parsed further, through msg and then its "task" field;
					// any other code shows the no-data state.
					String errcode = jsonObject.getString("errcode");

					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						JSONObject taskObject = new JSONObject(msg);
						String task = taskObject.getString("task");
						taskEntity = JsonUtils.ToGson(task, MyTaskUploadResult.class);

						if(taskEntity!=null){
							// From here on every section is filled from taskEntity. Each section
							// is hidden or shown according to whether its data is present, so a
							// reload can change what is visible.
							loadSuccess();
							//任务描述
							if(StringUtil.isNullOrEmpty(taskEntity.assign_comment)){
								ll_task_des.setVisibility(View.GONE);
							}else{
								ll_task_des.setVisibility(View.VISIBLE);
								tv_task_des.setText(taskEntity.assign_comment);
							}
							//建委模板档案
							atfv_guidang.setText("建委归档表:");
							if(Util.isListNotNull(taskEntity.bj_mimes)){
								atfv_guidang.setAddVisible(android.view.View.GONE);
								atfv_guidang.setVisibility(View.VISIBLE);

								List<DefineFile> bj_files = new ArrayList<>();
								for(MyTaskUploadResult.JianweiTemplate jianweiTemplate:taskEntity.bj_mimes){
									DefineFile defineFile = new DefineFile();
									// The display name is mime_name, followed by standard_id after
									// a space when there is one. For example, "Form" and "B-2"
									// give "Form B-2", and "Form" with an empty standard_id stays
									// "Form".
									defineFile.name = StringUtil.isNullOrEmpty(jianweiTemplate.standard_id)?jianweiTemplate.mime_name:jianweiTemplate.mime_name+" "+jianweiTemplate.standard_id;
									defineFile.up_time = jianweiTemplate.insert_time;
									defineFile.up_person_name = jianweiTemplate.getInsert_user_name();
									defineFile.up_person_post = jianweiTemplate.getInsert_user_post();
									defineFile.up_person_unit = jianweiTemplate.getInsert_user_unit();
									defineFile.fileId = jianweiTemplate.bj_template_id;
									defineFile.isCanSelect = false;
									defineFile.iconResId = R.drawable.jianwei_guidang_icon;
									// un_sign is "1" while some signatures are still missing and
									// "-1" once all are in. With 3 required and 1 signed, 3-1=2>0
									// gives "1"; with 3 required and 3 signed, 0 gives "-1".
									if(jianweiTemplate.head_data_sign_total-jianweiTemplate.head_data_signed_count>0){
										defineFile.un_sign = "1";
									}else{
										defineFile.un_sign = "-1";
									}
									defineFile.signInfo = jianweiTemplate.signInfo;
									defineFile.signs = jianweiTemplate.signs;
									bj_files.add(defineFile);
								}
								atfv_guidang.setData(TaskDetail.this,bj_files);

								atfv_guidang.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
									@Override
									public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

										//只有我自己插入的模版才能删除
										if(taskEntity.is_finish ==1 && taskEntity.bj_mimes.get(position).insert_user.equals(SpUtils.getInstance(context).getString("user_id",""))){
											MyTaskUploadResult.JianweiTemplate template = taskEntity.bj_mimes.get(position);
											showDealFile(template.bj_mime_id,taskEntity.bj_mimes.get(position));
										}
										return true;
									}
								});

								atfv_guidang.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
										MyTaskUploadResult.JianweiTemplate JianweiTemplate = taskEntity.bj_mimes.get(position);
										String name = "";
										if(StringUtil.isNullOrEmpty(JianweiTemplate.standard_id)){
											name = JianweiTemplate.mime_name;
										}else{
											name = JianweiTemplate.mime_name+" "+JianweiTemplate.standard_id;
										}
										// A form with a special_modify_url and report_status 0
										// opens in add mode at that URL, with the project, module
										// code and task id needed to save it. Any other form opens
										// read-only through the task's template_detail_api.
										if(!StringUtil.isNullOrEmpty(JianweiTemplate.special_modify_url)&&JianweiTemplate.report_status==0){
											Intent intent = new Intent(context,JianweiWebViewActivity.class);
											intent.putExtra("isAdd",true);
											intent.putExtra("bj_template_id",JianweiTemplate.bj_template_id);
											intent.putExtra("template_name",name);
											intent.putExtra("url",JianweiTemplate.special_modify_url);
											intent.putExtra("bj_mime_id",JianweiTemplate.bj_mime_id);
											intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
											intent.putExtra("module_code", JianweiTemplate.module_code);
											intent.putExtra("module_fk_id", ""+taskEntity.project_task_id);
											startActivity(intent);
										}else{
											Intent intent = new Intent(context,JianweiWebViewActivity.class);
											intent.putExtra("isModify",false);
											intent.putExtra("isAdd",false);
											intent.putExtra("bj_mime_id",JianweiTemplate.bj_mime_id);
											intent.putExtra("template_name",name);
											intent.putExtra("url",taskEntity.template_detail_api);
											startActivity(intent);
										}
									}
								});
							}else{
								atfv_guidang.setVisibility(View.GONE);
							}

							/**  关联任务 */
							if(Util.isListNotNull(taskEntity.linkSchedules)){
								Util.addLinkScheduleView(context,ll_about_code_list,taskEntity.linkSchedules);
								ll_about_code.setVisibility(View.VISIBLE);
							}

							//建委标准
							if(StringUtil.isNullOrEmpty(taskEntity.acceptance_standards)){
								tv_standard.setVisibility(View.GONE);
							}
							String taskTitle = taskEntity.task_name;
							String compTime = taskEntity.real_finish_time;
							// The QR-code entry is shown only when constructor_visible is
							// positive; 0 or less hides it.
							if(taskEntity.constructor_visible > 0){//0 不显示二维码
								ll_erweima.setVisibility(View.VISIBLE);
							}else{
								ll_erweima.setVisibility(View.GONE);
							}
							if (compTime != null) {
								tv_time_task_detail_history.setText(TimeTools.parseTime(compTime, TimeTools.ZI_YMD));
							}
							String assignTime = taskEntity.assign_time;
							String comfirmTime = taskEntity.confirmed_time;

							if(taskEntity.inspection_start_user_info==null||StringUtil.isNullOrEmpty(taskEntity.inspection_start_user_info.user_name)){
								ll_insert_people.setVisibility(View.GONE);
							}else{
								ll_insert_people.setVisibility(View.VISIBLE);
								tv_insert_people.setText(taskEntity.inspection_start_user_info.user_name);
							}
							if (compTime != null) {
								tv_time_task_detail_history.setText(TimeTools.parseTime(compTime, TimeTools.ZI_YMD));
							}
							if (assignTime != null) {
								tv_assign_time_task.setText(TimeTools.parseTime(assignTime, TimeTools.ZI_YMD));
							}
							if (comfirmTime != null) {
								tv_com_time_task.setText(TimeTools.parseTime(comfirmTime, TimeTools.ZI_YMD));
							}
							// Names are joined with a trailing space each, so users "A" and "B"
							// become "A B ". The list is copied into allAssiger before the loop.
							List<MyTaskUploadResult.User> allAssiger = new ArrayList<MyTaskUploadResult.User>();
							List<MyTaskUploadResult.User> assigers = taskEntity.users;
							StringBuilder peopleName = new StringBuilder("");
							allAssiger.addAll(assigers);
							for (int i = 0; i < allAssiger.size(); i++) {

								peopleName.append(allAssiger.get(i).name + " ");
							}
							// 任务标题，任务完成时提交人，任务详细描述

							tv_title_task_detail.setText(taskTitle);
							tv_people_task_detail.setText(peopleName);
							tv_content_task_detail.setText("详情描述：" + taskEntity.result);

							files = taskEntity.files;
							List<TaskUploadFile> replyFiles = taskEntity.replyFiles;
							car_content = taskEntity.result;

							// initPage runs before the assigned media below; it also sets up the
							// share icon, the inspection fields, all file sections and the linked
							// floors.
							initPage();
							// All three media sections start hidden, and each is shown only when
							// at least one item of its type is found.
							tv_photo.setVisibility(View.GONE);
							ll_photo.setVisibility(View.GONE);
							tv_voice.setVisibility(View.GONE);
							ll_voice.setVisibility(View.GONE);
							tv_video.setVisibility(View.GONE);
							ll_video.setVisibility(View.GONE);
							if (taskEntity.assignMimes != null && taskEntity.assignMimes.size() > 0) {
								// The containers are emptied first so that a reload does not add
								// the thumbnails twice.
								ll_photo_list.removeAllViews();
								ll_voice_list.removeAllViews();
								ll_video_list.removeAllViews();
								for (int i = 0; i < taskEntity.assignMimes.size(); i++) {
									// The assigned-file type decides the section: "1" is photo,
									// "3" is audio and "2" is video. Any other type is skipped.
									if ("1".equals(taskEntity.assignMimes.get(i).type)) {//照片
										tv_photo.setVisibility(View.VISIBLE);
										ll_photo.setVisibility(View.VISIBLE);
										addPicToList(taskEntity.assignMimes.get(i).mime,taskEntity.assignMimes.get(i));
									} else if ("3".equals(taskEntity.assignMimes.get(i).type)) {//音频
										tv_voice.setVisibility(View.VISIBLE);
										ll_voice.setVisibility(View.VISIBLE);
										addVoiceImageView(taskEntity.assignMimes.get(i).mime,taskEntity.assignMimes.get(i));
									} else if ("2".equals(taskEntity.assignMimes.get(i).type)) {//视频
										tv_video.setVisibility(View.VISIBLE);
										ll_video.setVisibility(View.VISIBLE);
										addVideoImageView(taskEntity.assignMimes.get(i).mime,taskEntity.assignMimes.get(i));
									}
								}
							}
							//设置关联关系的数据
							setLinkedData(taskEntity.linkMimes);

						}else{
							loadNoData();
						}
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 加载关联关系的数据
	 */
	private void setLinkedData(List<MyTaskUploadResult.LinkMimesBean> linkMimes) {

		// An empty or null list hides the whole linked-work section. Otherwise the list is rebuilt
		// from scratch.
		if(linkMimes == null||linkMimes.size() == 0){//如果数据为空
			ll_oracle.setVisibility(View.GONE);
		}else{//不为空，
			this.linkMimes.clear();
			list_linked.clear();
			this.linkMimes.addAll(linkMimes);
			for (int i = 0;i < this.linkMimes.size(); i++){
				// task_or_document "1" marks a linked task, whose id is task_mime_id; every other
				// value is treated as a document and uses document_mime_id.
				if (this.linkMimes.get(i).task_or_document.equals("1")){//1是任务类型
					list_linked.add(new LinkMimes(this.linkMimes.get(i).task_or_document,this.linkMimes.get(i).task_mime_id,
							new LinkMimes.File(this.linkMimes.get(i).name, this.linkMimes.get(i).type)));
				}else{//其余按档案处理
					list_linked.add(new LinkMimes(this.linkMimes.get(i).task_or_document,this.linkMimes.get(i).document_mime_id,
							new LinkMimes.File(this.linkMimes.get(i).name, this.linkMimes.get(i).type)));
				}
				// The entry just added is marked as coming from the server and is given its link
				// id and file address.
				list_linked.get(list_linked.size()-1).isNet = true;
				list_linked.get(list_linked.size()-1).linked_id = this.linkMimes.get(i).task_link_mime_id;
				list_linked.get(list_linked.size()-1).file.mime = this.linkMimes.get(i).mime;

			}
			// Del does nothing, and setCallDel(false) is set on the adapter, so rows on this page
			// cannot remove links.
			LinkMinesAdapter adapter = new LinkMinesAdapter(activity, list_linked) {
				@Override
				public void Del(int position) {

				}
			};
			adapter.setType(1);
			lv_oracle.setAdapter(adapter);
			((LinkMinesAdapter)lv_oracle.getAdapter()).setCallDel(false);
		}
	}

	/**
	 * 加载照片信息
	 * @param mime 图片路径
	 */
	private void addPicToList(String mime, MyTaskUploadResult.AssignFile file) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		final ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		params.rightMargin = Util.dip2px(context, 10);
		// This provisional tag is replaced by the loop after addView, which tags every child with
		// its index, so three photos end up tagged 0, 1 and 2.
		view.setTag(ll_photo_list.getChildCount() - 1);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		// Addresses containing "http" are loaded as a Uri; any other value is passed to Glide as a
		// plain path. In both cases the placeholder is shown on error.
		if(mime.contains("http")){
			Glide.with(this).load(Uri.parse(mime)).error(R.drawable.ic_placeholder).into(iv_task_content);
		}else{
			Glide.with(this).load(mime).error(R.drawable.ic_placeholder).into(iv_task_content);
		}
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				Intent showBigImage = new Intent(context, ShowBigImage.class);
				showBigImage.putExtra("url", mime);
				startActivity(showBigImage);
			}
		});
		// Upload time, uploader and template type are captured now; a long-press shows them in the
		// archive dialog with an empty path.
		final DefineFile defineFile = new DefineFile();
		defineFile.up_time = file.insert_time;
		defineFile.up_person_name = file.getInsert_user_name();
		defineFile.up_person_unit = file.getInsert_user_unit();
		defineFile.up_person_post = file.getInsert_user_post();
		defineFile.template_type_id = file.template_type_id;
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Util.showTextDialog(context,"归档信息","",defineFile);
				return true;
			}
		});
		ll_photo_list.addView(view, params);
		for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
			ll_photo_list.getChildAt(i).setTag(i);
		}
	}

	/**
	 * 加载录音信息
	 * @param mime 录音路径
	 */
	private void addVoiceImageView(String mime, MyTaskUploadResult.AssignFile file) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		final ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		params.rightMargin = Util.dip2px(context, 10);
		view.setTag(ll_voice_list.getChildCount() - 1);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty audio address only shows a toast and no player is launched.
				if (StringUtil.isNullOrEmpty(mime)) {
					ToastUtils.shortgmsg(context, "当前路径为空");
					return;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (mime.startsWith("http")) {
					intent.setDataAndType(Uri.parse(mime), "audio/MP3");
				} else {
					intent.setDataAndType(Uri.parse("file://" + mime), "audio/MP3");
				}
				Util.openSanfangIntent(context, intent);
			}
		});
		ll_voice_list.addView(view, params);
		for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
			ll_voice_list.getChildAt(i).setTag(i);
		}
		DefineFile defineFile = new DefineFile();
		defineFile.up_time = file.insert_time;
		defineFile.up_person_name = file.getInsert_user_name();
		defineFile.up_person_unit = file.getInsert_user_unit();
		defineFile.up_person_post = file.getInsert_user_post();
		defineFile.template_type_id = file.template_type_id;
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Util.showTextDialog(context,"归档信息","",defineFile);
				return true;
			}
		});
	}

	/**
	 * 加载视频信息
	 * @param mime 视频路径
	 */
	private void addVideoImageView(String mime, MyTaskUploadResult.AssignFile file) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		final ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		params.rightMargin = Util.dip2px(context, 10);
		view.setTag(ll_video_list.getChildCount() - 1);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(mime)) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (mime.startsWith("http")) {
						intent.setDataAndType(Uri.parse(mime), "video/*");
					} else {
						intent.setDataAndType(Uri.parse("file://" + mime), "video/*");
					}
					Util.openSanfangIntent(context, intent);
				} else {
					ToastUtils.shortgmsg(context, "当前路径为空");
				}
			}
		});
		ll_video_list.addView(view, params);
		for (int i = 0; i < ll_video_list.getChildCount(); i++) {
			ll_video_list.getChildAt(i).setTag(i);
		}
		DefineFile defineFile = new DefineFile();
		defineFile.up_time = file.insert_time;
		defineFile.up_person_name = file.getInsert_user_name();
		defineFile.up_person_unit = file.getInsert_user_unit();
		defineFile.up_person_post = file.getInsert_user_post();
		defineFile.template_type_id = file.template_type_id;
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Util.showTextDialog(context,"归档信息","",defineFile);
				return true;
			}
		});
	}

	private void initPage() {
		// The share icon appears only once data has loaded; onRight1Click is what it triggers.
		setRight1ResouceId(R.drawable.share);

		// Inspection time, inspector and remark are shown only when inspection_status is 2; for
		// any other status all three are hidden.
		if(taskEntity.inspection_status == 2){
			ll_inspection_time.setVisibility(View.VISIBLE);
			ll_inspection_user_name.setVisibility(View.VISIBLE);
			tv_inspection_content.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(taskEntity.inspection_time)){
				tv_inspection_time.setText(TimeTools.parseTime(taskEntity.inspection_time,TimeTools.ZI_YMD));
			}
			tv_inspection_user_name.setText(""+taskEntity.inspection_user_name);
			tv_inspection_content.setText("报验备注："+taskEntity.inspection_comment);
		}else {
			ll_inspection_time.setVisibility(View.GONE);
			ll_inspection_user_name.setVisibility(View.GONE);
			tv_inspection_content.setVisibility(View.GONE);
		}
		//完成资料
		if(Util.isListNotNull(taskEntity.files)){
			if(Util.isListNotNull(taskEntity.files)){
				boolean hasPic = false;
				boolean hasVideo = false;
				boolean hasFujian = false;
				List<View.OnLongClickListener> picLongClicks = new ArrayList<>();
				List<View.OnLongClickListener> videoLongClicks = new ArrayList<>();
				List<DefineFile> dataList = new ArrayList<>();
				// Completion files fall into three kinds: images with upload_type 2, videos with
				// upload_type 2, and everything else, which is treated as an attachment. All of
				// them go into dataList in order, and attachments are also added to
				// fujianFileListShow.
				for(int i = 0 ; i < taskEntity.files.size(); i++){
					final TaskUploadFile file = taskEntity.files.get(i);
					final DefineFile defineFile = new DefineFile();
					defineFile.up_time = file.insert_time;
					defineFile.upload_type = file.upload_type+"";
					defineFile.template_type_id = file.template_type_id;
					defineFile.up_person_name = file.getInsert_user_name();
					defineFile.up_person_unit = file.getInsert_user_unit();
					defineFile.up_person_post = file.getInsert_user_post();
					defineFile.signInfo = file.signInfo;
					defineFile.signs = file.signs;
					// For images, the long-press dialog path is template_type_name, with
					// "/branch_subitem_name" added when that name is present.
					if(Util.getFileType(file.mime) == 1&&file.upload_type == 2){//图片类型施工文件
						picLongClicks.add( new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								if(!StringUtil.isNullOrEmpty(file.branch_subitem_name)){
									Util.showTextDialog(context,"归档信息",file.template_type_name+"/"+file.branch_subitem_name,defineFile);

								}else{
									Util.showTextDialog(context,"归档信息",file.template_type_name,defineFile);

								}

								return true;
							}
						});

						defineFile.mime = file.mime;
						defineFile.name = file.name;
						defineFile.fileId = file.task_mime_id+"";

						// A file with a template type counts as archived: it gets the archive
						// badge and cannot be selected. Files without one stay selectable.
						if(!StringUtil.isNullOrEmpty(file.template_type_id)){
							defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
							defineFile.isCanSelect = false;
						}else{
							defineFile.isCanSelect = true;
						}
						hasPic = true;
					}else if(Util.getFileType(file.mime) == 2&&file.upload_type == 2){//视频类型
						videoLongClicks.add(new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								if(!StringUtil.isNullOrEmpty(file.template_type_id)){
									if(!StringUtil.isNullOrEmpty(file.branch_subitem_name)){
										Util.showTextDialog(context,"归档信息",file.template_type_name+"/"+file.branch_subitem_name,defineFile);
									}else{
										Util.showTextDialog(context,"归档信息",file.template_type_name,defineFile);
									}

								}else{
									Util.showTextDialog(context,"归档信息","",defineFile);
								}
								return true;
							}
						});
						defineFile.mime = file.mime;
						defineFile.name = file.name;
						defineFile.thumbnail = file.thumbnail;
						defineFile.template_type_id = file.template_type_id;
						defineFile.fileId = file.task_mime_id+"";

						if(!StringUtil.isNullOrEmpty(file.template_type_id)){
							defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
							defineFile.isCanSelect = false;
						}else{
							defineFile.isCanSelect = true;
						}
						hasVideo = true;
					} else{//附件
						defineFile.mime = file.mime;
						defineFile.name = file.name;
						defineFile.template_type_id = file.template_type_id;
						defineFile.fileId = file.task_mime_id+"";
						if(!StringUtil.isNullOrEmpty(file.template_type_id)){
							defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
							defineFile.isCanSelect = false;
						}else{
							defineFile.isCanSelect = true;
						}
						defineFile.template_type_id = file.template_type_id;
						defineFile.template_type_name = file.template_type_name;
						defineFile.branch_subitem_name = file.branch_subitem_name;
						defineFile.signInfo = file.signInfo;
						defineFile.signs = file.signs;

						defineFile.iconResId = Util.getFileFujianTypeByType(Util.getFileShowType(file.mime));
						hasFujian = true;
						fujianFileListShow.add(defineFile);
					}

					dataList.add(defineFile);
				}
				// All add options for photo, video and audio are turned off, so the view only
				// shows files. The attachment area is shown without an add button when at least
				// one attachment exists.
				adv.setVisibility(View.VISIBLE);
				adv.setPicType(false,false,false, false);
				adv.setShipinType(false,false,false, false);
				adv.setYinpinType(false,false,false, false);
				adv.setDataType(TaskDetail.this,dataList,hasPic,hasVideo,false);

				if(hasFujian){
					adv.setShowFujianAdd(false);
					adv.setShowFujian(true);
				}

				// Image and video long-click handlers are passed in the order they were built,
				// which matches the order of those files in dataList.
				adv.setLongClickDialg(picLongClicks, videoLongClicks, new android.widget.AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

						// The position indexes fujianFileListShow. Archived attachments show their
						// template path, and the others show an empty path.
						if(!StringUtil.isNullOrEmpty(fujianFileListShow.get(position).template_type_id)){
							if(!StringUtil.isNullOrEmpty(fujianFileListShow.get(position).branch_subitem_name)){
								Util.showTextDialog(context,"归档信息",fujianFileListShow.get(position).template_type_name+"/"+fujianFileListShow.get(position).branch_subitem_name,fujianFileListShow.get(position));
							}else{
								Util.showTextDialog(context,"归档信息",fujianFileListShow.get(position).template_type_name,fujianFileListShow.get(position));

							}

						}else{
							Util.showTextDialog(context,"归档信息","",fujianFileListShow.get(position));

						}
						return true;
					}
				});
			}else{
				adv.setVisibility(View.GONE);
			}
		}else{
			adv.setVisibility(View.GONE);
		}

		//报验资料
		fv_baoyanziliao.setText("报验资料：");
		if(Util.isListNotNull(taskEntity.inspectFiles)){
			List<DefineFile> files = new ArrayList<>();
			final List<MyTaskUploadResult.InspectFile> inspectionFileList = new ArrayList<>();
			for(MyTaskUploadResult.InspectFile file:taskEntity.inspectFiles){
				// Inspection material keeps every file whose type is neither 15 nor 6; those two
				// types belong to the inspection forms below. inspectionFileList is filled in step
				// with files, so a list position maps to the same source item.
				if(!("15".equals(file.type+""))&&!("6".equals(file.type+""))){
					inspectionFileList.add(file);
					DefineFile defineFile = new DefineFile();
					defineFile.mime = file.mime;
					defineFile.name = file.name;
					defineFile.thumbnail = file.thumbnail;
					defineFile.fileId = file.task_mime_id+"";

					if(!StringUtil.isNullOrEmpty(file.template_type_id)){
						defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
						defineFile.isCanSelect = false;
					}else{
						defineFile.isCanSelect = true;
					}

					files.add(defineFile);
				}
			}

			// The long-press builds the uploader details for the tapped file and shows its
			// template path.
			fv_baoyanziliao.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					MyTaskUploadResult.InspectFile inspectFile = inspectionFileList.get(position);
					DefineFile defineFile = new DefineFile();
					defineFile.up_time = inspectFile.insert_time;
					defineFile.up_person_name = inspectFile.getInsert_user_name();
					defineFile.up_person_unit = inspectFile.getInsert_user_unit();
					defineFile.up_person_post = inspectFile.getInsert_user_post();
					if(!StringUtil.isNullOrEmpty(inspectFile.branch_subitem_name)){
						Util.showTextDialog(context,"归档信息",inspectFile.template_type_name+"/"+inspectFile.branch_subitem_name,defineFile);

					}else{
						Util.showTextDialog(context,"归档信息",inspectFile.template_type_name,defineFile);

					}

					return true;
				}
			});
			fv_baoyanziliao.setVisibility(View.VISIBLE);
			fv_baoyanziliao.setData(TaskDetail.this,files,false,false,0);
			fv_baoyanziliao.setCopyButtonVisivble(android.view.View.GONE);
		}else{
			fv_baoyanziliao.setVisibility(View.GONE);

		}

		//报验表格
		fv_baoyanziliao_moban.setText("报验表：");
		if(Util.isListNotNull(taskEntity.inspectTemplateMimes)){

			List<DefineFile> files = new ArrayList<>();
			final List<MyTaskUploadResult.InspectFile> mobanFileList = new ArrayList<>();
			for(MyTaskUploadResult.InspectFile file:taskEntity.inspectTemplateMimes){
				// Only types 15 and 6 are taken here. If none of them match, the forms section is
				// hidden even though the list is not empty.
				if(file.type ==15||file.type==6){
					mobanFileList.add(file);
					DefineFile defineFile = new DefineFile();
					defineFile.mime = file.mime;
					defineFile.thumbnail = file.thumbnail;
					defineFile.name = file.name;
					defineFile.fileId = file.task_mime_id+"";

					if(!StringUtil.isNullOrEmpty(file.template_type_id)){
						defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
						defineFile.isCanSelect = false;
					}else{
						defineFile.isCanSelect = true;
					}
					defineFile.signInfo = file.signInfo;
					defineFile.signs = file.signs;

					files.add(defineFile);
				}
			}
			if(files.size()==0){
				fv_baoyanziliao_moban.setVisibility(View.GONE);
			}else{
				fv_baoyanziliao_moban.setVisibility(View.VISIBLE);
				fv_baoyanziliao_moban.setData(TaskDetail.this,files,false,false,0);
				fv_baoyanziliao_moban.setCopyButtonVisivble(android.view.View.GONE);
				fv_baoyanziliao_moban.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
						MyTaskUploadResult.InspectFile inspectFile = mobanFileList.get(position );
						DefineFile defineFile = new DefineFile();
						defineFile.up_time = inspectFile.insert_time;
						defineFile.up_person_name = inspectFile.getInsert_user_name();
						defineFile.up_person_unit = inspectFile.getInsert_user_unit();
						defineFile.up_person_post = inspectFile.getInsert_user_post();
						if(!StringUtil.isNullOrEmpty(inspectFile.branch_subitem_name)){
							Util.showTextDialog(context,"归档信息",inspectFile.template_type_name+"/"+inspectFile.branch_subitem_name,defineFile);
						}else{
							Util.showTextDialog(context,"归档信息",inspectFile.template_type_name,defineFile);

						}

						return true;
					}
				});
			}

		}else{
			fv_baoyanziliao_moban.setVisibility(View.GONE);

		}

		/**  工作表格 */
		fv_moban.setText("工作表格:");
		fv_moban_gzyd.setText("工作要点:");
		if(Util.isListNotNull(taskEntity.workTemplateMimes)){
			fv_moban.setVisibility(View.VISIBLE);

			List<DefineFile> files = new ArrayList<>();
			// Every work form is converted, so a list position equals its index in
			// workTemplateMimes, and the long-press looks the form up there directly.
			for(int i = 0;i<taskEntity.workTemplateMimes.size();i++){
				final MyTaskUploadResult.TemplateMimes file = taskEntity.workTemplateMimes.get(i);
				DefineFile defineFile = new DefineFile();
				defineFile.mime = file.mime;
				defineFile.name = file.name;
				defineFile.fileId = file.task_mime_id+"";

				if(!StringUtil.isNullOrEmpty(file.template_type_id)){
					defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
					defineFile.isCanSelect = false;
				}else{
					defineFile.isCanSelect = true;
				}
				defineFile.signInfo = file.signInfo;
				defineFile.signs = file.signs;

				files.add(defineFile);
			}
			// This return leaves initPage at once, skipping the sections below, the scroll to the
			// top and setLinkFloor.
			if(files.size()==0){
				fv_moban.setVisibility(View.GONE);
				return;
			}else {
				fv_moban.setData(TaskDetail.this, files, false, false, 0);
				fv_moban.setCopyButtonVisivble(android.view.View.GONE);
				fv_moban.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
						MyTaskUploadResult.TemplateMimes file = taskEntity.workTemplateMimes.get(position);
						DefineFile defineFile = new DefineFile();
						defineFile.up_time = file.insert_time;
						defineFile.up_person_name = file.getInsert_user_name();
						defineFile.up_person_unit = file.getInsert_user_unit();
						defineFile.up_person_post = file.getInsert_user_post();
						defineFile.signInfo = file.signInfo;
						defineFile.signs = file.signs;
						if(!StringUtil.isNullOrEmpty(file.template_type_id)){
							if(!StringUtil.isNullOrEmpty(file.branch_subitem_name)){
								Util.showTextDialog(context,"归档信息",file.template_type_name+"/"+file.branch_subitem_name,defineFile);
							}else{
								Util.showTextDialog(context,"归档信息",file.template_type_name,defineFile);
							}

						}else{
							Util.showTextDialog(context,"归档信息","",defineFile);
						}
						return true;
					}
				});
			}

		}else{
			fv_moban.setVisibility(View.GONE);
		}

		if(Util.isListNotNull(taskEntity.workPointTemplateMimes)){
			fv_moban_gzyd.setVisibility(View.VISIBLE);

			List<DefineFile> files = new ArrayList<>();
			for(int i = 0;i<taskEntity.workPointTemplateMimes.size();i++){
				final MyTaskUploadResult.TemplateMimes file = taskEntity.workPointTemplateMimes.get(i);
				DefineFile defineFile = new DefineFile();
				defineFile.mime = file.mime;
				defineFile.name = file.name;
				defineFile.fileId = file.task_mime_id+"";

				if(!StringUtil.isNullOrEmpty(file.template_type_id)){
					defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
					defineFile.isCanSelect = false;
				}else{
					defineFile.isCanSelect = true;
				}
				defineFile.signInfo = file.signInfo;
				defineFile.signs = file.signs;

				files.add(defineFile);
			}
			// As above, this early return skips the web attachments, the scroll and setLinkFloor.
			if(files.size()==0){
				fv_moban_gzyd.setVisibility(View.GONE);
				return;
			}else {
				fv_moban_gzyd.setData(TaskDetail.this, files, false, false, 0);
				fv_moban_gzyd.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
						MyTaskUploadResult.TemplateMimes file = taskEntity.workPointTemplateMimes.get(position );

						DefineFile defineFile = new DefineFile();
						defineFile.up_time = file.insert_time;
						defineFile.up_person_name = file.getInsert_user_name();
						defineFile.up_person_unit = file.getInsert_user_unit();
						defineFile.up_person_post = file.getInsert_user_post();
						defineFile.signInfo = file.signInfo;
						defineFile.signs = file.signs;
						if(!StringUtil.isNullOrEmpty(file.template_type_id)){
							if(!StringUtil.isNullOrEmpty(file.branch_subitem_name)){
								Util.showTextDialog(context,"归档信息",file.template_type_name+"/"+file.branch_subitem_name,defineFile);
							}else{
								Util.showTextDialog(context,"归档信息",file.template_type_name,defineFile);
							}

						}else{
							Util.showTextDialog(context,"归档信息","",defineFile);
						}
						return true;
					}
				});
			}

		}else{
			fv_moban_gzyd.setVisibility(View.GONE);
		}


		//动态附件
		fv.setText("Web上传附件");
		// Every reply file is converted, so positions in fv match indexes in
		// taskEntity.replyFiles, which the long-press relies on.
		if(Util.isListNotNull(taskEntity.replyFiles)){
			List<DefineFile> files = new ArrayList<>();
			for(TaskUploadFile file:taskEntity.replyFiles){
				DefineFile defineFile = new DefineFile();
				defineFile.mime = file.mime;
				defineFile.thumbnail = file.thumbnail;
				defineFile.name = file.name;
				defineFile.fileId = file.task_mime_id+"";

				if(!StringUtil.isNullOrEmpty(file.template_type_id)){
					defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
					defineFile.isCanSelect = false;
				}else{
					defineFile.isCanSelect = true;
				}
				defineFile.signInfo = file.signInfo;
				defineFile.signs = file.signs;

				files.add(defineFile);
			}

			fv.setVisibility(View.VISIBLE);
			fv.setData(TaskDetail.this,files,false,false,0);
			fv.setCopyButtonVisivble(android.view.View.GONE);

			fv.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					TaskUploadFile file = taskEntity.replyFiles.get(position );

					DefineFile defineFile = new DefineFile();
					defineFile.up_time = file.insert_time;
					defineFile.up_person_name = file.getInsert_user_name();
					defineFile.up_person_unit = file.getInsert_user_unit();
					defineFile.up_person_post = file.getInsert_user_post();
					if(!StringUtil.isNullOrEmpty(file.template_type_id)){
						if(!StringUtil.isNullOrEmpty(file.branch_subitem_name)){
							Util.showTextDialog(context,"归档信息",file.template_type_name+"/"+file.branch_subitem_name,defineFile);
						}else{
							Util.showTextDialog(context,"归档信息",file.template_type_name,defineFile);
						}

					}else{
						// Even without a template type, the dialog receives template_type_name as
						// its path.
						Util.showTextDialog(context,"归档信息",file.template_type_name,defineFile);
					}
					return true;
				}
			});

		}else{
			fv.setVisibility(View.GONE);

		}

		// The scroll is posted to a later pass of the main loop, after the views added above have
		// been attached, so that the page opens at its top.
		handler.post(new Runnable() {
			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		setLinkFloor();
	}

	/**
	 * 设置关联楼层页面
	 */
	private void setLinkFloor() {
		// When linked floors exist, the switch is forced on and disabled. "详情" opens the floor
		// list in its uneditable mode with the linked tasks passed as a Serializable extra.
		if(Util.isListNotNull(taskEntity.linkTasks)){
			ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
			tv_set_guanlian_floor.setVisibility(View.VISIBLE);
			mcb_guanlian_floor.setStateOn(true);
			mcb_guanlian_floor.setCanUse(false);
			tv_set_guanlian_floor.setText("详情");
			tv_set_guanlian_floor.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,LinkFloorListActivity.class);
					intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_UNEDITABLE);
					intent.putExtra("selectLinkList",(Serializable)taskEntity.linkTasks);
					startActivity(intent);
				}
			});

		}else{
			ll_guanlian_floor_parent.setVisibility(View.GONE);
		}

	}
	/**
	 * Created when the activity is constructed; it is used only to post the scroll to the top.
	 */
	private Handler handler = new Handler();

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// A retry simply repeats the whole load, including the network request.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	/**
	 * 二维码生成
	 *
	 * @param url 要生成的二维码内容
	 */
	private void showErweimaDialog(String url) {
		// BitmapUtils is created once and reused by later QR dialogs.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
		}

		// The dialog is shown before its window is changed, and setContentView on the window then
		// replaces the dialog's default layout with the QR layout.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
		// The width is the screen width minus 60dp. For example, on a 1080px screen where 60dp
		// converts to 180px, the dialog is 900px wide.
		attrs.width = width - Util.dip2px(context, 60);
		dialog.getWindow().setAttributes(attrs);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_erweima);

		ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
		ImageView ima = window.findViewById(R.id.iv_erweima_pic);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		try {
			// The QR code is drawn with a logo image. If encoding fails, the error is only logged
			// and the image view stays empty.
			Bitmap qrBitmap = Util.createCode(this, url, R.drawable.dhytlogo, BarcodeFormat.QR_CODE);
			ima.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bottom popup for deleting an archive form. The clear-signature option and its divider are
	 * hidden, so only delete and cancel remain, above the signer list and uploader details.
	 */
	private void showDealFile(final String bj_mime_id,final MyTaskUploadResult.JianweiTemplate jianweiTemplate) {

		final PopupWindow pwAddPerson = new PopupWindow(context);
		pwAddPerson.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pwAddPerson.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

		View contentView = View.inflate(context, R.layout.pw_delete_file_clear_sign, null);
		View view_one = contentView.findViewById(R.id.view_one);
		final TextView tv_delete_file = (TextView) contentView.findViewById(R.id.tv_delete_file);
		final TextView tv_clear_sign = (TextView) contentView.findViewById(R.id.tv_clear_sign);
		final TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		view_one.setVisibility(View.GONE);
		tv_clear_sign.setVisibility(View.GONE);


		LinearLayout ll_up = (LinearLayout) contentView.findViewById(R.id.ll_up);
		TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
		MyListView mlv = contentView.findViewById(R.id.mlv);
		// Signatures with user_id 0 are removed from the template's own list, which also changes
		// taskEntity. Decrementing i after each removal re-checks the element that moved into that
		// slot: for ids [0,5,0], removing index 0 leaves [5,0], i returns to 0, 5 is kept and the
		// last 0 is removed.
		if(Util.isListNotNull(jianweiTemplate.signs)){
			for(int i = 0;i<jianweiTemplate.signs.size();i++){
				if(jianweiTemplate.signs.get(i).user_id == 0){//去掉user_id为0的签字
					jianweiTemplate.signs.remove(i);
					i--;
				}
			}
			mlv.setAdapter(new Util.UserAdapter(context, jianweiTemplate.signs));
		}else{
			mlv.setVisibility( View.GONE);
		}

		// Uploader details are shown only when an insert time exists; otherwise that block is
		// hidden.
		if(!TextUtils.isEmpty(jianweiTemplate.insert_time)) {
			ll_up.setVisibility(View.VISIBLE);
			TextView tv_name = (TextView) ll_up.findViewById(R.id.tv_name);
			TextView tv_job = (TextView) ll_up.findViewById(R.id.tv_job);
			TextView tv_unit_name = (TextView) ll_up.findViewById(R.id.tv_unit_name);
			TextView tv_up_time = (TextView) ll_up.findViewById(R.id.tv_up_time);
			tv_name.setText("上传人:" + jianweiTemplate.getInsert_user_name());
			tv_job.setText("岗位:" + jianweiTemplate.getInsert_user_post());
			tv_unit_name.setText("公司:" + jianweiTemplate.getInsert_user_unit());
			tv_up_time.setText("上传时间:" + TimeTools.parseTime(jianweiTemplate.insert_time, TimeTools.ZI_YMD));
		}else{
			ll_up.setVisibility(View.GONE);
		}

		tv_delete_file.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				pwAddPerson.dismiss();
				// The popup is dismissed first, and its dismiss listener restores full screen
				// brightness before the delete request starts.
				deleteConstructionFile(bj_mime_id);
			}
		});


		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
			}
		});

		//设置背景半透明
		Util.setScreenAlpha(this,0.7f);

		pwAddPerson.setContentView(contentView);
		pwAddPerson.setBackgroundDrawable(new BitmapDrawable());
		pwAddPerson.setFocusable(true);
		pwAddPerson.setOutsideTouchable(true);
		pwAddPerson.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		// Shown at the bottom of the root layout, with a -20 horizontal offset. The screen is
		// dimmed to 0.7 alpha while it is open.
		pwAddPerson.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);

		pwAddPerson.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(TaskDetail.this,1);
			}
		});
	}

	//删除建委归档文件
	private void deleteConstructionFile(String bj_mime_id) {


		// A progress dialog covers the screen until the delete request returns success or error.
		final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
		dialog.show();

		addXUtilThread(
				TaskManagePresenter.deleteDigData(context, bj_mime_id, new OnRequestListener<String>() {
					@Override
					public void onSuccess(String info) {
						ToastUtils.shortgmsg(context,"删除成功！");

						// After a successful delete the whole page is reloaded from the server, so
						// the archive list no longer shows the removed form.
						initData();

						dialog.dismiss();
					}

					@Override
					public void onError(String err) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
					}

					@Override
					public void onTimeOut(String time_msg) {
					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only a successful return from the share-recipient picker.
		if (requestCode == GET_SHARE_PEOPLE && resultCode == RESULT_OK) {// 分享人员

			List<ReturnUser> share_peolpe_list = (List<ReturnUser>) data.getSerializableExtra("userList");
			List<Integer> userList = new ArrayList<Integer>();
			// Each picked user's id is converted to an Integer for the list extra that ShareDetail
			// receives.
			for (int i = 0; i < share_peolpe_list.size(); i++) {
				if (!userList.contains(share_peolpe_list.get(i).user_id)) {
					userList.add(Integer.valueOf(share_peolpe_list.get(i).user_id));
				}
			}
			String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
			// ShareDetail receives the recipient ids, the task name and id, type "2", the task
			// result text and the stored project group id.
			Intent intent2 = new Intent(context, ShareDetail.class);
			intent2.putIntegerArrayListExtra("list", (ArrayList<Integer>) userList);
			intent2.putExtra("car_title", taskEntity.task_name);
			intent2.putExtra("car_id",taskEntity.project_task_id+"");
			intent2.putExtra("car_type", "2");
			intent2.putExtra("car_content", car_content);
			intent2.putExtra("car_group_id", project_group_id);
			startActivity(intent2);

		}
	}

}
