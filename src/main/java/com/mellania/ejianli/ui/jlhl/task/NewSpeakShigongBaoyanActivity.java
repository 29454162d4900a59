package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TopCodeResult;
import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.bean.entity.UserEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity.IntelligentArchiveEntity;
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
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.MyCheckBox;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.FontsTextWatcher;
import com.mellania.util.GoToNextCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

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
 * Screen for creating an inspection report (报验) on one project task. It gathers a note,
 * image/video and other attachments, inspection templates, linked documents, archive tables and
 * optional linked floors, then submits them in one multipart request to ConstantUtils.inspectTask.
 */
public class NewSpeakShigongBaoyanActivity extends BaseActivity {

	private String code_name;
	private String task_name;
	private String projectId;
	private String projectName;
	private String task_mime_id;
	private String project_task_id;
	private String project_task_id_before;
	private Button bt_save;
	private Button bt_finish;
	private LinearLayout ll_code_name;
	private TextView tv_code_name;
	private LinearLayout ll_task_name;
	private TextView tv_task_name;
	private EditText edt_note;
	private AddFujainRecycleView afrv;
	private BitmapUtils bitmapUtils;
	private String s_note = "";
	private Dialog confirmSelectDialog;
	
	private LinearLayout ll_type_one;
	private LinearLayout ll_type_two;
	private List<Button> typeBtnList = new ArrayList<Button>();
	private int selectTypeIndex = 0;
	private LinearLayout ll_parent_moban;
	private MyListView lv_add_moban;
	private MobanAdapter mobanAdapter;
	private ImageView iv_add_moban;

	
	private final int TO_SELECT_CODE = 0;
	private final int TO_PICK_PHOTO = 1;
	private final int TO_MARK_PIC = 3;
	private String fullname;
	private AddTemplateView atfv_guidang;
	private LinearLayout ll_moban_list;
	private final int TO_SELECT_LINK_FLOOR = 8;
	private TextView tv_single_name;
	private String guidang_template_type_name;
	private String guidang_template_type_id, custom_id, guidang_branch_subitem_id;
	private List historyList = new ArrayList();
	
	private Dialog switchDialog;
	private List<String> guidangLocalFileImageListBYZL;
	private List<String> guidangLocalFileOtherListBYZL;
	private List<String> guidangLocalFileMimeList;
	private List<List<Integer>> guidangSelectIndexList;

	private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<MyTaskUploadResult.InspectFile>();

	private AddBimDrawRecycleView ABRlv;
	private int[] constructorArr = new int[] { 1, 2, 4, 5 };

	private AddBYFJRecycleView afrv_fj;
	private AreadyTemplateResult jianweiTemplateResult;
	private boolean isRequestJianweiSuccess = false;
	private String module_code = "T";
	List<String> areadyExsitTemplateIdList = new ArrayList<String>();
	private Dialog gzydSelectDialog;
	private int canAdd;
	private Button bt_select_guidang;
	private LinearLayout rl_all;
	private LinearLayout ll_guanlian_floor_parent;
	private MyCheckBox mcb_guanlian_floor;
	private TextView tv_set_guanlian_floor;
	private MyTaskUploadResult myTaskUploadResult;
	private String mobanId;
	private String mobanName;
	private String mobanUrl;
	private ImageView iv_add_oracle;
	private MyListView lv_oracle;
	private LinearLayout ll_oracle_list;
	ArrayList<LinkMimes> list_linked = new ArrayList<LinkMimes>();
	List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<MyTaskUploadResult.LinkMimesBean>();
	private LinearLayout ll_oracle;
	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<MyTaskUploadResult.TemplateMimes>();
	private int currentSelectMobanPosition=0;
	private List<LinkTaskFLoor> selectLinkList = new ArrayList<LinkTaskFLoor>();
	private boolean isCanSetLinkFloor = false;
	private IntelligentArchiveEntity mIntelligentArchiveEntity;
	private String template_province_id;
	private int manager_added = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowMoreString = true;
		setViewTitleAndLoad(R.layout.activity_new_speak_shigong_baoyan);
		fetchIntent();
		bindViews();
		initDatas();
		bindListeners();

		// fullname has to contain the full-width colon "："; the text before it becomes the node
		// name and the text after it the task name. Without the colon, split[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] split = fullname.split("：");
		this.code_name = split[0];
		tv_code_name.setText(code_name);
		this.task_name = split[1];
		tv_task_name.setText(task_name);

		// The archive-table view is used only when ytdocs is off and template_province_id is "1";
		// in every other case the plain template list is shown instead.
		if (!ChongQingSign.INSTANCE.useYtdocs(activity) && "1".equals(template_province_id)) {
			getGuidangTemplateExsit();
			ll_parent_moban.setVisibility(View.GONE);
		} else {
			atfv_guidang.setVisibility(View.GONE);
			ll_parent_moban.setVisibility(View.VISIBLE);
		}
		if (Util.isListNotNull(selectLinkList)) {
			selectLinkList.clear();
		}
		// The attachment, template and BIM views are bound, and the task is loaded, only when a
		// task id was passed in.
		if (project_task_id != null) {
			afrv.setProject_task_id(project_task_id);
			afrv_fj.setProject_task_id(project_task_id);
			ABRlv.setTask_id(project_task_id);
			Util.netLinkDates(activity, ABRlv, null);
			getData(false);
		}
	}

	/**
	 * Loads the task from the server. With isOnlyRefreshFujian true, only the need_* flags and the
	 * template list are copied onto the existing myTaskUploadResult, so a full load must have set
	 * it first. With false, myTaskUploadResult is replaced and templates are appended to mobanList
	 * without clearing it, so callers clear mobanList beforehand.
	 */
	private void getData(final boolean isOnlyRefreshFujian) {
		loadStart();
		final HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		HashMap<String, String> body = new HashMap<>();
		rp.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		Gson gson = new Gson();
		String url = ConstantUtils.getTaskResult;
		rp.addQueryStringParameter("project_task_id", project_task_id);
		rp.addQueryStringParameter("inspect_alone", 1 + "");
		// A cache expiry of 0 makes every GET reach the server instead of returning an earlier
		// cached response.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpMethod.GET, url, rp, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				UtilLog.e("tag", "上传的获取接口返回的数据失败" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Log.i("tag", info.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", info.result);
					if (errcode.equals("200")) {
						loadSuccess();
						JSONObject msgjsonObject = new JSONObject(msg);
						if (isOnlyRefreshFujian) {
							MyTaskUploadResult fjMyTaskUploadResult = JsonUtils.ToGson(msgjsonObject.getString("task"), MyTaskUploadResult.class);
							myTaskUploadResult.need_audio = fjMyTaskUploadResult.need_audio;
							myTaskUploadResult.need_img = fjMyTaskUploadResult.need_img;
							myTaskUploadResult.need_video = fjMyTaskUploadResult.need_video;
							myTaskUploadResult.inspectTemplateMimes = fjMyTaskUploadResult.inspectTemplateMimes;
							// The refresh path rebuilds mobanList from scratch and then re-applies
							// any pending archive paths to the fresh entries.
							mobanList.clear();
							if (myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0) {
								mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
							}
							mobanAdapter.notifyDataSetChanged();
							
							zhengliGuidangWenjian();
						} else {
							myTaskUploadResult = JsonUtils
								.ToGson(msgjsonObject.getString("task"), MyTaskUploadResult.class);
							// setLinkFloor reads myTaskUploadResult, so it has to run after the
							// assignment above.
							setLinkFloor();
							if (myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0) {
								mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
								mobanAdapter.notifyDataSetChanged();
								ll_parent_moban.setVisibility(View.VISIBLE);
								iv_add_moban.setVisibility(View.VISIBLE);
								initBYlv(2);
							}
							String inspection_comment = myTaskUploadResult.inspection_comment;
				            if (!StringUtil.isNullOrEmpty(inspection_comment)) {
				    			edt_note.setText(inspection_comment);
				    		}
							// Rows that came from an earlier server load (isNet) are dropped,
							// while links the user picked locally are kept. The i-- keeps the loop
							// on the element that shifted into the removed slot.
							linkMimes.clear();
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
									// A task_or_document value of "1" takes its id from
									// task_mime_id; any other value takes it from
									// document_mime_id.
									if (linkMimes.get(i).task_or_document.equals("1")) {
										list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id,
											new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
									} else {
										list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id,
											new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
									}
									// Marking the new row isNet lets the next reload remove it
									// again instead of duplicating it.
									list_linked.get(list_linked.size() - 1).isNet = true;
									list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
									list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
									list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
								}
								lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {

									// Del does nothing on this adapter, so the adapter does not
									// remove rows loaded here from list_linked.
									@Override
									public void Del(int position) {
									}
								});
							}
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
	 * The hardware back key is routed through onBackPressed so the unsaved-content prompt always
	 * appears. Returning false keeps the default handling from finishing the activity as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onBackPressed() {
		// When both names are set, "不保存" deletes every template already attached to the task, then
		// the archive tables, then finishes. "保存并返回" submits a draft that is neither finished nor
		// shared. When either name is empty, the screen closes at once with RESULT_OK.
		if (!StringUtil.isNullOrEmpty(code_name) && !StringUtil.isNullOrEmpty(task_name)) {
				Util.showDialog(context, "有内容未保存是否继续?", "不保存", "保存并返回", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						if (Util.isListNotNull(mobanList)) {
							List<String> list = new ArrayList<String>();
							for (MyTaskUploadResult.InspectFile inspectFile : mobanList) {
								list.add(inspectFile.task_mime_id);
							}
							// A position of -2 is never read, because finish is true on this path.
							requstDeleteTemplate(list, true, -2);
						}else if (jianweiTemplateResult != null && Util.isListNotNull(jianweiTemplateResult.bj_mimes)) {
								List<String> list = new ArrayList<String>();
								for (AreadyTemplateResult.Template template : jianweiTemplateResult.bj_mimes) {
									list.add(template.bj_mime_id);
								}
							requstDeleteJianweiTemplate(list);
						}else {
							finish();
						}
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						getLocationOperate(false, false, 4);
					}
				});
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		projectId = intent.getStringExtra("projectId");
		projectName = intent.getStringExtra("projectName");
		fullname = intent.getStringExtra("fullname");
		project_task_id = intent.getStringExtra("project_task_id");
		// manager_added arrives as a string extra and must be numeric; Integer.parseInt throws on
		// null or non-digits.
		manager_added = Integer.parseInt(intent.getStringExtra("manager_added"));
		// Without the extra, the field keeps its initial value of 0.
		selectTypeIndex = intent.getIntExtra("selectShaixuanIndex", selectTypeIndex);
		template_province_id = SpUtils.getInstance(context).getString("template_province_id", "");
	}

	private void bindViews() {
		edt_note = (EditText) findViewById(R.id.edt_note);
		ll_type_one = (LinearLayout) findViewById(R.id.ll_type_one);
		ll_type_two = (LinearLayout) findViewById(R.id.ll_type_two);
		tv_code_name = (TextView) findViewById(R.id.tv_code_name);
		ll_task_name = (LinearLayout) findViewById(R.id.ll_task_name);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		bt_save = (Button) findViewById(R.id.bt_save);
		bt_finish = (Button) findViewById(R.id.bt_finish);
		ll_code_name = (LinearLayout) findViewById(R.id.ll_code_name);
		ll_parent_moban = (LinearLayout) findViewById(R.id.ll_parent_moban);
		ll_moban_list = (LinearLayout) findViewById(R.id.ll_moban_list);
		lv_add_moban = (MyListView) findViewById(R.id.lv_add_moban);
		iv_add_moban = (ImageView) findViewById(R.id.iv_add_moban);
		atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);
		ll_guanlian_floor_parent = (LinearLayout) findViewById(R.id.ll_guanlian_floor_parent);
		mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
		tv_set_guanlian_floor = (TextView) findViewById(R.id.tv_set_guanlian_floor);
		iv_add_oracle = (ImageView) findViewById(R.id.iv_add_oracle);
		lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
		ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);
		ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);
		afrv = (AddFujainRecycleView) findViewById(R.id.afrv);
		afrv.setViewFJShow(false);
		afrv_fj = (AddBYFJRecycleView) findViewById(R.id.afrv_fj);
		bt_select_guidang = (Button) findViewById(R.id.bt_select_guidang);
		rl_all = (LinearLayout) findViewById(R.id.rl_all);
		tv_single_name = (TextView) findViewById(R.id.tv_single_name);
		tv_single_name.setText(projectName);
		ABRlv = (AddBimDrawRecycleView) findViewById(R.id.abdrv);
		ABRlv.setModuleId("29");
	}

	private void initDatas() {
		setBaseTitle("新建报验");
		atfv_guidang.setText("建委归档表:");
		mobanAdapter = new MobanAdapter(this, mobanList);
		lv_add_moban.setAdapter(mobanAdapter);
		// Buttons from both rows are collected in layout order, and a button's index in
		// typeBtnList is the type index used by initTypeState. Every child of these rows must be a
		// Button, or the cast fails.
		for (int i = 0; i < ll_type_one.getChildCount(); i++) {
			Button bt = (Button) ll_type_one.getChildAt(i);
			typeBtnList.add(bt);
		}
		for (int i = 0; i < ll_type_two.getChildCount(); i++) {
			Button bt = (Button) ll_type_two.getChildAt(i);
			typeBtnList.add(bt);
		}
		initTypeState(selectTypeIndex);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
	}

	/**
	 * Request codes share one onActivityResult with 0, 5–8, 11, 12 and the literals 1006, 1016,
	 * 1229 and 9999, so each new code must differ from all of them.
	 */
	private static final int GET_SHARE_PEOPLE = 9;
	private static final int APPLY_SIGNATURE = 10;
	private static final int GET_SHARE_PEOPLE_JL = 13;

	private void sendJianliYibaoyanPrompt() {
		Intent sps = new Intent(context, ProjectUnitPersonActivity.class);
		sps.putExtra("unitKinds", "4");
		sps.putExtra("title_name", "选择人员");
		startActivityForResult(sps, GET_SHARE_PEOPLE_JL);
	}

	private void bindListeners() {
		bt_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isLegal()) {
					return;
				}
				getLocationOperate(false, false, 4);
			}
		});

		bt_finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option order matters: positions 0 and 1 are the two report actions, 2 is
				// save-and-share, and 3 ("申请签章") is added only when templates exist and
				// isOtherSign holds.
				List<String> data = new ArrayList<String>();
				if (Util.isEpc(context)) {
					data.add("上报通知管理");
					data.add("上报管理");
				} else {
					data.add("上报通知监理");
					data.add("上报监理");
				}
				data.add("保存并转签");
				if (mobanList != null && mobanList.size() >0 && ChongQingSign.INSTANCE.isOtherSign(activity)) {
					data.add("申请签章");
				} 
				confirmSelectDialog = Util.createSelectDialog(context, "请选择", data, new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											final int position, long id) {
						confirmSelectDialog.dismiss();
						// Positions 0 and 1 first check whether everything is signed. Position 2
						// shares through getLocationOperate(false, true, 2), and position 3 opens
						// the signature request through (false, true, 1) without calling isLegal.
						if(position==0||position==1){
							showQianziCheck(position);
						}else if (position == 2) {
							if (!isLegal()) {
								return;
							}
							getLocationOperate(false, true, 2);
						}else if(position==3){
							getLocationOperate(false, true, 1);
						}
					}
				});
				Util.showDialog(confirmSelectDialog, context);
			}
		});

		for (int i = 0; i < typeBtnList.size(); i++) {
			final int index = i;
			typeBtnList.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					initTypeState(index);
					if (index != selectTypeIndex) {
						code_name = "";
						task_name = "";
						tv_code_name.setText(code_name);
						tv_task_name.setText(task_name);
					}
				}
			});
		}

		ll_code_name.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

		iv_add_moban.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A task must be chosen first. The line below also reads
				// myTaskUploadResult.task_belong, which exists only after getData(false) has
				// succeeded.
				if (StringUtil.isNullOrEmpty(task_name)) {
					ToastUtils.shortgmsg(context, "任务名为空,请先选择任务才能添加模板");
					return;
				}
				// 跳转到选择模板页面
				Intent intent = new Intent(context, MobanListTwoActivity.class);
				intent.putExtra("project_task_id", project_task_id);
				intent.putExtra("templateType", "1");
				intent.putExtra("repeat", "0");
				intent.putExtra("belong", myTaskUploadResult.task_belong);
				intent.putExtra("inspection", "1");
				if (Util.isListNotNull(selectLinkList)) {
					// isProjectMore is 1 when linked floors are selected and 0 otherwise.
					intent.putExtra("isProjectMore", 1);
				}else{
					intent.putExtra("isProjectMore", 0);
				}
				startActivityForResult(intent, TO_SELECT_MOBAN);
			}
		});

		lv_add_moban.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type 6 templates open in the PDF viewer with no result expected. All other types
				// open a detail screen for a result, and their row position is remembered in
				// currentSelectMobanPosition.
				if (mobanList.get(position).type == 6) {
					Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
					intent.putExtra("url_path", mobanList.get(position).mime);
					intent.putExtra("ca_status", mobanList.get(position).ca_status);
					intent.putExtra("pdf_name", mobanList.get(position).name);
					intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id + "");
			        intent.putExtra("module_type", "5");
			        intent.putExtra("toSign", true);
			        startActivity(intent);
				} else {
					Intent intent = new Intent(context, MobanDetailActivity.class);
					String ytdocsTableFileId = mobanList.get(position).ytdocsTableFileId;
					// A non-empty ytdocsTableFileId switches to the ytdocs detail screen, which
					// also receives the whole InspectFile.
					if (!TextUtils.isEmpty(ytdocsTableFileId)) {
						intent = new Intent(context, WDMobanDetailActivity.class);
						intent.putExtra("InspectFile", (Serializable) mobanList.get(position));
					}
					intent.putExtra("url", mobanList.get(position).mime);
					intent.putExtra("template_id", mobanList.get(position).template_id);
					intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
					intent.putExtra("title", mobanList.get(position).name);
					intent.putExtra("project_task_id",project_task_id);
					intent.putExtra("toSign", true);
					intent.putExtra("isFromNewBaoyan", true);
					startActivityForResult(intent, TO_DETAIL);
					currentSelectMobanPosition=position;
				}
			}
		});

		lv_add_moban.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final MyTaskUploadResult.InspectFile inspectFile = mobanList.get(position);
				List<String> data = new ArrayList<String>();
				DefineFile targetFile = new DefineFile();
				// Archived templates (template_type_id set) get an extra first option. Indices
				// then mean 0 edit archive info, 1 delete, 2 clear signature; otherwise they mean
				// 0 delete, 1 clear signature.
				if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
					data.add("修改归档信息");
					data.add("删除模板");
					data.add("清除签名");
					targetFile.template_type_id = inspectFile.template_type_id;
					targetFile.template_type_name = inspectFile.template_type_name;
					targetFile.branch_subitem_name = inspectFile.branch_subitem_name;

					targetFile.up_time = inspectFile.insert_time;
					targetFile.signInfo = inspectFile.signInfo;
					targetFile.signs = inspectFile.signs;
					targetFile.up_person_name = inspectFile.getInsert_user_name();
					targetFile.up_person_unit = inspectFile.getInsert_user_unit();
					targetFile.up_person_post = inspectFile.getInsert_user_post();
					gzydSelectDialog = Util.createSelectDialog(context, "请选择", data, targetFile, new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							gzydSelectDialog.dismiss();
							if(position==0){
								Intent intent=new Intent(activity, IntelligentArchiveActivity.class);
								intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
								intent.putExtra("file_id", inspectFile.task_mime_id);
								DefineFile defineFile=new DefineFile(inspectFile.mime);
								defineFile.project_task_id=myTaskUploadResult.project_task_id;
								defineFile.name=inspectFile.name;
								intent.putExtra("defineFile", defineFile);
								mIntelligentArchiveEntity = new IntelligentArchiveEntity(mobanList.indexOf(inspectFile), IntelligentArchiveEntity.BYB_SG);
								intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
								activity.startActivityForResult(intent, TO_GUIDANG);
							}else if (position == 1) {
								List<String> list = new ArrayList<String>();
								list.add(inspectFile.task_mime_id);
								// indexOf looks the row up again when the dialog is answered; the
								// inner position parameter here is the dialog row, not the list
								// row.
								requstDeleteTemplate(list, false, mobanList.indexOf(inspectFile));
							} else {
								requstClearSign(inspectFile.task_mime_id);
							}
						}
					});
					Util.showDialog(gzydSelectDialog, context);
				} else {
					data.add("删除模板");
					data.add("清除签名");
					gzydSelectDialog = Util.createSelectDialog(context, "请选择", data, targetFile, new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							gzydSelectDialog.dismiss();
							if (position == 0) {
								List<String> list = new ArrayList<String>();
								list.add(inspectFile.task_mime_id);
								requstDeleteTemplate(list, false, mobanList.indexOf(inspectFile));
							} else if (position == 1) {
								requstClearSign(inspectFile.task_mime_id);
							}
						}
					});
					Util.showDialog(gzydSelectDialog, context);
				}
				return true;
			}
		});

		atfv_guidang.setOnAddListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLegal()) {
					Intent intent = new Intent(context, NewShigongbaoyanGuidangTemplateListActivity.class);
					intent.putExtra("project_task_id", project_task_id);
					// The ids of archive templates already attached go along with the request.
					intent.putExtra("areadyExsitTemplateIdList", (Serializable) areadyExsitTemplateIdList);
					if (Util.isListNotNull(selectLinkList)) {
						intent.putExtra("isProjectMore", 1);
					}else{
						intent.putExtra("isProjectMore", 0);
					}
					startActivityForResult(intent, TO_ADD_JIANWEI_TEMPLATE);
				}
			}
		});

		iv_add_oracle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (StringUtil.isNullOrEmpty(task_name)) {
					ToastUtils.shortgmsg(context, "任务名为空,请先选择任务才能添加关联资料");
					return;
				}
				Intent intent = new Intent(activity, TemplateIdSelectActivity.class);
				intent.putExtra("parent_id", "-1");
				intent.putExtra("excludeMimesOfProjectTask", project_task_id);
				intent.putExtra("showRemind", true);
				startActivityForResult(intent, SELECT_LINK_FILE);
			}
		});
		bt_select_guidang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, TaskSelectGuidangFileListActivity.class);
				// At least one attachment or template is required. The current local lists are
				// copied into myTaskUploadResult first, so the archive picker sees items that are
				// not yet saved.
				if (afrv.getInspectFiles().size() > 0 || afrv_fj.getInspectFiles().size() > 0 || mobanList.size() > 0) {
					myTaskUploadResult.inspectFiles.clear();
					myTaskUploadResult.inspectFiles.addAll(afrv.getInspectFiles());
					myTaskUploadResult.inspectFiles.addAll(afrv_fj.getInspectFiles());
					myTaskUploadResult.inspectTemplateMimes.clear();
					myTaskUploadResult.inspectTemplateMimes.addAll(mobanList);
					intent.putExtra("myTaskUploadResult", myTaskUploadResult);
					startActivityForResult(intent, TO_GUIDANG);
				} else {
					ToastUtils.centermsg(context, "请先选择归档文件");
				}

			}
		});

		edt_note.addTextChangedListener(new FontsTextWatcher(edt_note, activity) {

			@Override
			public void afterTextChanged(String text) {
				s_note = text;
			}
		});
	}

	/**
	 * Handles characters from the custom input keyboard, and only while the note field has focus.
	 * Empty text means backspace, which deletes the character before the cursor and does nothing
	 * at position 0. Any other text is inserted at the cursor.
	 */
	@Override
	public void inputChar(String text) {
		if (!edt_note.hasFocus()) {// 在输入可编辑的才可以
			return;
		}
		if (text.isEmpty()) {
			if (edt_note.getSelectionStart() == 0) {
				return;
			}
			edt_note.getText().delete(edt_note.getSelectionStart() - 1, edt_note.getSelectionStart());
		} else {
			edt_note.getText().insert(edt_note.getSelectionStart(), text);
		}
	}

	/**
	 * Both outcomes lead to the same submit. Position 0 finishes and then opens the
	 * supervisor-person picker (mode 3); position 1 finishes without sharing (mode 4). On "isNO"
	 * the user must first confirm submitting with signatures still missing.
	 */
	private void showQianziCheck(final int position) {
		Util.isAllSigned(activity, project_task_id, "", "2", new OKCallBack() {

			@Override
			public void isOK() {
				if (position == 0) {
					if (!isLegal()) {
						return;
					}
					getLocationOperate(true, true, 3);
				} else if (position == 1) {
					if (!isLegal()) {
						return;
					}
					getLocationOperate(true, false, 4);
				}
			}

			@Override
			public void isNO() {
				Util.showDialog(context, "施工方未全部签字，是否继续上报监理？", "否", "是", null, new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						if (position == 0) {
							if (!isLegal()) {
								return;
							}
							getLocationOperate(true, true, 3);
						} else if (position == 1) {
							if (!isLegal()) {
								return;
							}
							getLocationOperate(true, false, 4);
						}
					}
				});
			}
		});
	}

	private static final int TO_SELECT_MOBAN = 5;
	private static final int TO_DETAIL = 6;
	private static final int TO_ADD_JIANWEI_TEMPLATE = 7;
	private static final int SELECT_LINK_FILE = 11;
	private static final int TO_GUIDANG = 12;

	/**
	 * If the archive-support request has not succeeded yet, the retry fetches the archive
	 * templates; otherwise it fetches the last selected node.
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		if (myTaskUploadResult == null && project_task_id != null) {
			getData(false);
		}
		if (!isRequestJianweiSuccess) {
			getAreadyJianweiTemplate();
		} else {
			getLastCheckedCode();
		}
	}

	/**
	 * 获取最近选择的任务节点
	 */
	private void getLastCheckedCode() {
		loadStart();
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		final HttpUtils httpUtils = new HttpUtils();
		String url = ConstantUtils.getLastCheckedCode + "/" + projectId;
		httpUtils.send(HttpMethod.GET, url, rp, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadSuccess();
				try {
					loadSuccess();
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", info.result);
					if (errcode.equals("200")) {
						// The archive-support check runs on every successful response, before
						// parsing the node.
						getGuidangTemplateExsit();
						JSONObject msgjsonObject = new JSONObject(msg);
						String last = msgjsonObject.getString("last");
						// "last" may be empty when nothing was chosen before.
						if (!StringUtil.isNullOrEmpty(last) && last.startsWith("{")) {// 有可能为空
							JSONObject lastjsonObject = new JSONObject(last);
							String inspection_checked = lastjsonObject.getString("inspection_checked");
							if (!StringUtil.isNullOrEmpty(inspection_checked)) {
								inspection_checked = inspection_checked.substring(1, inspection_checked.length() - 1);
								String[] split = inspection_checked.split("\\},");
								if (historyList != null && historyList.size() > 0) {
									historyList.clear();
								}
								String code_name = "";
								if (split != null && split.length > 0) {
									for (int i = 0; i < split.length; i++) {
										if (!split[i].endsWith("}")) {
											split[i] = split[i] + "}";
										}
										// Array position decides the element type: 0 is a top
										// code, 1 and 2 are child codes, 3 is a floor when it
										// contains "floor_id" and otherwise a child code, 4 is a
										// section, and 5 and 6 are child codes. Elements past
										// index 6 are ignored. Each parsed element goes into
										// historyList, and its name is appended with a trailing
										// "/".
										if (i == 0) {
											TopCodeResult.Code code = JsonUtils.ToGson(split[i], TopCodeResult.Code.class);
											historyList.add(code);
											code_name = code.name + "/";
										} else if (i == 1) {
											TaskChildCodeResult.Code taskCode = JsonUtils.ToGson(split[i],
												TaskChildCodeResult.Code.class);
											historyList.add(taskCode);
											code_name = code_name + taskCode.name + "/";
										} else if (i == 2) {
											TaskChildCodeResult.Code taskCode = JsonUtils.ToGson(split[i],
												TaskChildCodeResult.Code.class);
											historyList.add(taskCode);
											code_name = code_name + taskCode.name + "/";
										} else if (i == 3) {
											if (split[i].contains("floor_id")) {
												FloorResult.Floor floor = JsonUtils.ToGson(split[i], FloorResult.Floor.class);
												historyList.add(floor);
												// A floor with floor_num 0 is kept in historyList
												// but adds nothing to the displayed node name.
												if (floor.floor_num != 0) {
													code_name = code_name + floor.name + "/";
												}
											} else {
												TaskChildCodeResult.Code taskCode = JsonUtils.ToGson(split[i],
													TaskChildCodeResult.Code.class);
												historyList.add(taskCode);
												code_name = code_name + taskCode.name + "/";
											}
										} else if (i == 4) {
											SectionResult.Section section = JsonUtils.ToGson(split[i], SectionResult.Section.class);
											historyList.add(section);
											// A section with section_num 0 is likewise recorded
											// but left out of the name.
											if (section.section_num != 0) {
												code_name = code_name + section.section_name + "/";
											}
										} else if (i == 5) {
											TaskChildCodeResult.Code taskCode = JsonUtils.ToGson(split[i],
												TaskChildCodeResult.Code.class);
											historyList.add(taskCode);
											code_name = code_name + taskCode.name + "/";
										} else if (i == 6) {
										TaskChildCodeResult.Code taskCode = JsonUtils.ToGson(split[i],
											TaskChildCodeResult.Code.class);
											historyList.add(taskCode);
											code_name = code_name + taskCode.name + "/";
										}
									}
									// Drops the final separator, so "A/B/C/" is shown as "A/B/C".
									String noStagCodeName = code_name;
									if (code_name.endsWith("/")) {
										noStagCodeName = code_name.substring(0, code_name.length() - 1);
									}
									
									NewSpeakShigongBaoyanActivity.this.code_name = noStagCodeName;
									tv_code_name.setText(NewSpeakShigongBaoyanActivity.this.code_name);
									
									if (Util.isListNotNull(selectLinkList)) {
										selectLinkList.clear();
									}
								}
							}

						}
						setLinkFloor();
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * support == 1 shows the archive view, and canAdd == 0 hides its add button. The existing
	 * templates are fetched only when both allow it, so an unsupported or read-only case leaves
	 * jianweiTemplateResult as it was.
	 */
	private void getGuidangTemplateExsit() {
		SpUtils sp = SpUtils.getInstance(context);
		String token = sp.get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization", token);

		rp.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
		httpUtils.send(HttpMethod.GET, ConstantUtils.isSupportBj, rp, new RequestCallBack<String>() {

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
					UtilLog.e("tag", msg);
					// A non-numeric errcode throws NumberFormatException, which the JSONException
					// handler below does not catch.
					if (Integer.parseInt(errcode) == 200) {
						isRequestJianweiSuccess = true;
						loadSuccess();
						JSONObject msgJson = new JSONObject(msg);
						int support = msgJson.getInt("support");
						
						if (support == 1) {
							atfv_guidang.setVisibility(View.VISIBLE);
						} else {
							atfv_guidang.setVisibility(View.GONE);
						}
						canAdd = msgJson.getInt("canAdd");
						if (canAdd == 0) {
							atfv_guidang.setAddVisible(View.GONE);
						} else {
							atfv_guidang.setAddVisible(View.VISIBLE);
						}

						if (support == 1 && canAdd != 0) {
							getAreadyJianweiTemplate();// 获取已经存在的模板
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
	 * 获取当前工序已经存在的模板列表
	 */
	private void getAreadyJianweiTemplate() {
		SpUtils sp = SpUtils.getInstance(context);
		String token = sp.get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization", token);

		rp.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
		rp.addQueryStringParameter("module_code", module_code);
		rp.addQueryStringParameter("module_fk_id", project_task_id);
		httpUtils.send(HttpMethod.GET, ConstantUtils.getModuleBjMimes, rp, new RequestCallBack<String>() {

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
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						loadSuccess();
						jianweiTemplateResult = JsonUtils.ToGson(msg, AreadyTemplateResult.class);
						if (jianweiTemplateResult != null) {
							if (Util.isListNotNull(jianweiTemplateResult.bj_mimes)) {
								List<DefineFile> files = new ArrayList<DefineFile>();
								// areadyExsitTemplateIdList is rebuilt only when templates exist,
								// so an empty result leaves the previous ids in place.
								areadyExsitTemplateIdList.clear();
								for (AreadyTemplateResult.Template template : jianweiTemplateResult.bj_mimes) {
									areadyExsitTemplateIdList.add(template.bj_template_id);
									DefineFile file = new DefineFile();
									// The display name is mime_name, followed by a space and
									// standard_id when standard_id is present. For example,
									// mime_name "X" and standard_id "Y" give "X Y".
									file.name = (StringUtil.isNullOrEmpty(template.standard_id) ? (template.mime_name) : (template.mime_name + " " + template.standard_id));
									file.fileId = template.bj_template_id;
									// Archive rows cannot be selected, and each row's fileId
									// carries the template id.
									file.isCanSelect = false;
									file.iconResId = R.drawable.jianwei_guidang_icon;
									file.signInfo = template.signInfo;
									file.signs = template.signs;
									files.add(file);
								}
								atfv_guidang.setData(NewSpeakShigongBaoyanActivity.this, files);

								atfv_guidang.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										AreadyTemplateResult.Template template = jianweiTemplateResult.bj_mimes.get(position);
										String title = (StringUtil.isNullOrEmpty(template.standard_id) ? (template.mime_name) : (template.mime_name + " " + template.standard_id));
										// The editable web form opens only when a modify URL
										// exists and report_status is 0; any other case opens a
										// read-only view through template_detail_api.
										if (!StringUtil.isNullOrEmpty(template.special_modify_url) && template.report_status == 0) {// 有新增模板的地址可以修改
											Intent intent = new Intent(context, JianweiWebViewActivity.class);
											intent.putExtra("isModify", true);
											intent.putExtra("isAdd", true);
											intent.putExtra("bj_template_id", template.bj_template_id);
											intent.putExtra("template_name", title);
											intent.putExtra("url", template.special_modify_url);
											intent.putExtra("bj_mime_id", template.bj_mime_id);
											String project_id = SpUtils.getInstance(context).getString("project_id", "");
											intent.putExtra("project_id", project_id);
											intent.putExtra("module_code", module_code);
											intent.putExtra("module_fk_id", project_task_id);
											startActivity(intent);
										} else {
											Intent intent = new Intent(context, JianweiWebViewActivity.class);
											intent.putExtra("isModify", false);
											intent.putExtra("isAdd", false);
											intent.putExtra("bj_mime_id", template.bj_mime_id);
											intent.putExtra("template_name", title);
											intent.putExtra("url", jianweiTemplateResult.template_detail_api);
											startActivity(intent);
										}
									}
								});

								atfv_guidang.setOnItemLongClickListener(new OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
										// Only the uploader, and only while canAdd is 1, may
										// delete or clear a row. The event is consumed either way.
										if (canAdd != 1 || !jianweiTemplateResult.bj_mimes.get(position).insert_user.equals(SpUtils.getInstance(context).getString("user_id", ""))) {
											return true;
										}
										AreadyTemplateResult.Template template = jianweiTemplateResult.bj_mimes.get(position);
										showDealFile(template.bj_mime_id, template.bj_template_id, template);
										return true;
									}
								});
								// Mode 2 toggles only the add button by the remaining count; mode
								// 1, used for an empty list, can hide the whole view.
								initJwAFV(2);
							} else {
								atfv_guidang.setData(activity, new ArrayList<DefineFile>());
								initJwAFV(1);
							}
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

	// 删除/清除签名
	private void showDealFile(final String bj_mime_id, final String bj_template_id, final AreadyTemplateResult.Template template) {
		final PopupWindow pwAddPerson = new PopupWindow(context);
		pwAddPerson.setHeight(LayoutParams.WRAP_CONTENT);
		pwAddPerson.setWidth(LayoutParams.MATCH_PARENT);

		View popView = View.inflate(context, R.layout.pw_delete_file_clear_sign, null);
		View view_one = popView.findViewById(R.id.view_one);
		TextView tv_delete_file = (TextView) popView.findViewById(R.id.tv_delete_file);
		TextView tv_clear_sign = (TextView) popView.findViewById(R.id.tv_clear_sign);
		TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);

		LinearLayout ll_up = (LinearLayout) popView.findViewById(R.id.ll_up);
		LinearLayout ll_message = (LinearLayout) popView.findViewById(R.id.ll_message);
		MyListView mlv = (MyListView) popView.findViewById(R.id.mlv);

		// Signers with user_id 0 are removed from the cached template's own list, not from a copy.
		// The i-- compensates for the index shift after each removal.
		if (Util.isListNotNull(template.signs)) {
			for (int i = 0; i < template.signs.size(); i++) {
				if (template.signs.get(i).user_id == 0) {
					template.signs.remove(i);
					i--;
				}
			}
			mlv.setAdapter((new Util.UserAdapter(context, template.signs)));
		} else {
			mlv.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(template.getInsert_user_name())) {
			ll_up.setVisibility(View.VISIBLE);
			TextView tv_name = (TextView) ll_up.findViewById(R.id.tv_name);
			TextView tv_job = (TextView) ll_up.findViewById(R.id.tv_job);
			TextView tv_unit_name = (TextView) ll_up.findViewById(R.id.tv_unit_name);
			TextView tv_up_time = (TextView) ll_up.findViewById(R.id.tv_up_time);
			tv_name.setText("上传人:" + template.getInsert_user_name());
			tv_job.setText("岗位:" + template.getInsert_user_post());
			tv_unit_name.setText("公司:" + template.getInsert_user_unit());
			tv_up_time.setText("上传时间:" + TimeTools.parseTime(template.insert_time, TimeTools.ZI_YMD));
		} else {
			ll_up.setVisibility(View.GONE);
		}

		tv_delete_file.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
				deleteConstructionFile(bj_mime_id, bj_template_id);
			}
		});
		tv_clear_sign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
				clearFileSign(bj_mime_id);
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
			}
		});
		// The screen is dimmed to 0.7 while the popup is open, and the dismiss listener restores
		// full opacity.
		Util.setScreenAlpha(activity, 0.7f);
		pwAddPerson.setContentView(popView);
		// A background drawable is set so that outside-touch dismissal works.
		pwAddPerson.setBackgroundDrawable(new BitmapDrawable());
		pwAddPerson.setFocusable(true);
		pwAddPerson.setOutsideTouchable(true);
		pwAddPerson.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pwAddPerson.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
		pwAddPerson.setOnDismissListener(new OnDismissListener() {
			// 在dismiss中恢复透明度
			public void onDismiss() {
				Util.setScreenAlpha(activity, 1f);
			}
		});
	}

	/**
	 * 清除签名
	 */
	private void clearFileSign(String bj_mime_id) {
		final Dialog progressDialog = Util.createProgressDialog(context, "正在清除...");
		progressDialog.show();
		addXUtilThread(TaskManagePresenter.clearBjMimeSign(context, bj_mime_id, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String result) {
				ToastUtils.shortgmsg(context, "清除成功！");
				progressDialog.dismiss();
			}

			@Override
			public void onError(String result) {
				progressDialog.dismiss();
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
			}

			@Override
			public void onTimeOut(String result) {
			}
		}));
	}

	/**
	 * 删除归档文件
	 */
	private void deleteConstructionFile(String bj_mime_id, final String bj_template_id) {
		final Dialog progressDialog = Util.createProgressDialog(context, "正在删除...");
		progressDialog.show();
		addXUtilThread(TaskManagePresenter.deleteDigData(context, bj_mime_id, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String result) {
				ToastUtils.shortgmsg(context, "删除成功！");
				// The id is removed locally and the list fetched again, so the rows and the
				// remaining-add count stay in step with the server.
				areadyExsitTemplateIdList.remove(bj_template_id);
				getAreadyJianweiTemplate();
				progressDialog.dismiss();
			}

			@Override
			public void onError(String result) {
				progressDialog.dismiss();
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
			}

			@Override
			public void onTimeOut(String result) {
			}
		}));
	}

	/**
	 * Node name and task name must both be non-empty before any submit or template action.
	 */
	private boolean isLegal() {
		if (StringUtil.isNullOrEmpty(code_name)) {
			ToastUtils.shortgmsg(context, "节点为空,请先选择节点");
			return false;
		}
		if (StringUtil.isNullOrEmpty(task_name)) {
			ToastUtils.shortgmsg(context, "任务名为空,请先选择任务");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_SELECT_CODE && resultCode == RESULT_OK) {// 选择节点/任务
			if (data != null) {
				project_task_id = data.getStringExtra("project_task_id");
				afrv.setProject_task_id(project_task_id);
				afrv_fj.setProject_task_id(project_task_id);
				// Choosing the same task as project_task_id_before keeps everything already
				// entered. The extra must be present, or equals throws.
				if (project_task_id.equals(project_task_id_before)) {
					return;
				}
				edt_note.setText("");
				afrv.clearAll();
				afrv_fj.clearAll();
				code_name = data.getStringExtra("code_name");
				task_name = data.getStringExtra("task_name");
				historyList = (List) data.getSerializableExtra("historyList");
				manager_added = data.getIntExtra("manager_added",-1);
				tv_code_name.setText(code_name);
				tv_task_name.setText(task_name);
				
				// mobanList is cleared here because the full load that follows appends to it.
				mobanList.clear();
				mobanAdapter.notifyDataSetChanged();
				if (!ChongQingSign.INSTANCE.useYtdocs(activity) && "1".equals(template_province_id)) {
					getGuidangTemplateExsit();
				}
				if (project_task_id != null) {
					getData(false);
				}
				if (Util.isListNotNull(selectLinkList)) {
					selectLinkList.clear();
				}
				// Both panels are reset to their first-load state for the new task.
				initJwAFV(1);
				initBYlv(1);
			}
		} else if (requestCode == TO_SELECT_MOBAN && resultCode == RESULT_OK) {

				if (data != null) {
					// Only the template list and the media requirements are refreshed, so the note
					// and attachments stay as they are.
					getData(true);
					initBYlv(2);
				}
		} else if (requestCode == TO_DETAIL && resultCode == RESULT_OK) {

			if (data != null) {
				getData(true);
			}
		} else if (requestCode == TO_ADD_JIANWEI_TEMPLATE && resultCode == RESULT_OK) {
			if (data != null) {
				// The returned module_code replaces the default "T" for all later archive
				// requests.
				module_code = data.getStringExtra("module_code");
				getAreadyJianweiTemplate();
			}
		} else if (requestCode == TO_SELECT_LINK_FLOOR && resultCode == RESULT_OK) {
			if (data != null) {
				// The returned list replaces selectLinkList entirely, and createBaoyan sends it as
				// taskLinkIds.
				selectLinkList = (List<LinkTaskFLoor>) data.getSerializableExtra("selectLinkList");
			}
		} else if (requestCode == GET_SHARE_PEOPLE && resultCode == RESULT_OK) {// 分享人员
			
			if (data != null) {
				List<ReturnUser> mData = (List<ReturnUser>) data.getSerializableExtra("userList");
				// Picked users are reduced to a list of ids for ShareDetail. car_type is "105" for
				// forwarding here and "15" for the supervisor prompt below, and this activity
				// finishes after handing off.
				List<Integer> list = new ArrayList<Integer>();
				for (int i = 0; i < mData.size(); i++) {
					if (!list.contains(mData.get(i).user_id)) {
						list.add(Integer.valueOf(mData.get(i).user_id));
					}
				}
				String car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
				Intent intent2 = new Intent(context, ShareDetail.class);
				intent2.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);

				intent2.putExtra("car_title", "" + code_name);
				intent2.putExtra("car_id", "" + project_task_id);
				intent2.putExtra("car_type", "105");
				intent2.putExtra("car_content", task_name);
				intent2.putExtra("car_group_id", car_group_id);
				intent2.putExtra("project_task_id", "");
				startActivity(intent2);
				finish();
			}
		} else if (requestCode == GET_SHARE_PEOPLE_JL && resultCode == RESULT_OK) {// 分享人员
			
			if (data != null) {
				List<ReturnUser> mData = (List<ReturnUser>) data.getSerializableExtra("userList");
				List<Integer> list = new ArrayList<Integer>();
				for (int i = 0; i < mData.size(); i++) {
					if (!list.contains(mData.get(i).user_id)) {
						list.add(Integer.valueOf(mData.get(i).user_id));
					}
				}
				String car_group_id = SpUtils.getInstance(context).get("project_group_id", null);
				Intent intent2 = new Intent(context, ShareDetail.class);
				intent2.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
				intent2.putExtra("car_title", "" + code_name);
				intent2.putExtra("car_id", "" + project_task_id);
				intent2.putExtra("car_type", "15");
				intent2.putExtra("car_content", task_name);
				intent2.putExtra("car_group_id", car_group_id);
				startActivity(intent2);
				finish();
			}
		}
		  // This begins a second if chain, so the signature result is tested even after a branch
		  // above has matched. The ids of every user and admin of every seal are merged into one
		  // list and shared with sign_type 2.
		  if (requestCode == APPLY_SIGNATURE && resultCode == RESULT_OK) {//申请签章
			
				List<GetSealsBean.MsgBean.SealsBean> mData = (List<GetSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
				List<Integer> list = new ArrayList<Integer>();
				for (int i = 0; i < mData.size(); i++) {
					for (int j = 0; j < mData.get(i).user.size(); j++) {
						if (!list.contains(mData.get(i).user.get(j).user_id)) {
							list.add(Integer.valueOf(mData.get(i).user.get(j).user_id));
						}
					}
					for (int j = 0; j < mData.get(i).admin.size(); j++) {
						if (!list.contains(mData.get(i).admin.get(j).user_id)) {
							list.add(Integer.valueOf(mData.get(i).admin.get(j).user_id));
						}
					}
				}
				String car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
				Intent intent2 = new Intent(context, ShareDetail.class);
				intent2.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);

				intent2.putExtra("car_title", "" + code_name);
				intent2.putExtra("car_id", "" + project_task_id);
				intent2.putExtra("car_type", "105");
				intent2.putExtra("car_content", task_name);
				intent2.putExtra("car_group_id", car_group_id);
				intent2.putExtra("project_task_id", "");
				intent2.putExtra("sign_type", 2);
				startActivity(intent2);
				finish();
		} else if (requestCode == SELECT_LINK_FILE && resultCode == RESULT_OK) {
			
			// Links already present (compared with LinkMimes.equals) are dropped, with i-- for the
			// shifted index. If nothing new remains, the list is left untouched.
			ArrayList<LinkMimes> list = (ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes");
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
			lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {

				@Override
				public void Del(int position) {
					NewSpeakShigongBaoyanActivity.this.list_linked.remove(position);
				}
			});

		} else if (requestCode == TO_GUIDANG && resultCode == RESULT_OK) {
			
			if (data != null) {
				guidang_template_type_id = data.getStringExtra("guidang_template_type_id");
				guidang_template_type_name = data.getStringExtra("guidang_template_type_name");
				guidang_branch_subitem_id = data.getStringExtra("branch_subitem_id");
				custom_id = data.getStringExtra("custom_id");
				guidangLocalFileImageListBYZL = (List<String>) data.getSerializableExtra("guidangLocalFileImageListBYZL");
				guidangLocalFileOtherListBYZL = (List<String>) data.getSerializableExtra("guidangLocalFileOtherListBYZL");
				// A missing custom_id or branch subitem id defaults to "0" before it is used to
				// build the archive path.
				if (custom_id == null) {
					custom_id = "0";
				}
				boolean is_need_requst = data.getBooleanExtra("is_need_requst", false);
				
				mIntelligentArchiveEntity = (IntelligentArchiveEntity) data.getSerializableExtra("mIntelligentArchiveEntity");
				
				if (guidang_branch_subitem_id == null) {
					guidang_branch_subitem_id = "0";
				}
				// When the picker asks for it, the server data is reloaded; otherwise the local
				// files are reorganised, but only if a file list or a single archive entity came
				// back.
				if (is_need_requst) {
					getData(true);
				} else if(Util.isListNotNull(guidangLocalFileImageListBYZL) || Util.isListNotNull(guidangLocalFileOtherListBYZL) || mIntelligentArchiveEntity != null){
					// 整理归档文件
					zhengliGuidangWenjian();
				}
				
			}

		} else if (requestCode == AddBYFJRecycleView.TO_PICK_FUJIAN && resultCode == RESULT_OK) {
			// Results for the literal codes are passed to the matching attachment view. For 1016
			// only the first picked path is used, and it is added with upload_type "2".
			afrv_fj.addOtherData(data);
		} else if (requestCode == AddFujainRecycleView.PICK_PHOTO && resultCode == RESULT_OK) {
			afrv.addImageData(data);
		} else if (requestCode == AddFujainRecycleView.TO_MARK_PIC && resultCode == RESULT_OK) {
			List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
			DefineFile file = new DefineFile(picPathList.get(0));
			file.project_task_id = myTaskUploadResult.project_task_id;
			file.upload_type = "2";
			afrv.addData(file);
		}else if (requestCode == 9999 && resultCode == RESULT_OK) {
			Util.netLinkDates(activity, ABRlv, null);
		}
	}

	/**
	 * Reads mobanList directly rather than the data passed in; initDatas passes that same list, so
	 * both stay in sync. A PDF icon appears for type 6 or ca_status "1", and an archive badge
	 * appears when template_type_id is set.
	 */
	private class MobanAdapter extends BaseListAdapter {

		private BitmapUtils bitmapUtils = null;

		public MobanAdapter(Context context, List data) {
			super(context, data);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_moban, null);
				holder.tv_moban_name = (TextView) convertView.findViewById(R.id.tv_moban_name);
				holder.iv_moban = (ImageView) convertView.findViewById(R.id.iv_moban);
				holder.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
				holder.iv_html_sign = (ImageView) convertView.findViewById(R.id.iv_html_sign);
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
		}
	}

	/**
	 * Gson model for archive templates. The getters derive the uploader fields from upload_user,
	 * overwrite the stored insert_user_* values, and return "" when upload_user or the value is
	 * missing.
	 */
	private class AreadyTemplateResult implements Serializable {

		public List<Template> bj_mimes;
		public String template_detail_api;

		public class UploadUserBean implements Serializable {
			@SuppressWarnings("unused")
			public String user_id;
			public String user_type_id;
			public String user_type_name;
			public String user_name;
			public String unit_id;
			public String unit_name;
			@SuppressWarnings("unused")
			public String unit_type;
		}

		public class Template implements Serializable {
			public String bj_mime_id;
			public String bj_template_id;
			public String mime_name;
			public String standard_id;
			public String insert_time;
			public String id_value;
			public String module_fk_id;
			public SignInfoEntity signInfo = new SignInfoEntity();
			public List<UserEntity> signs = new ArrayList<UserEntity>();
			public String getInsert_user_post() {
				if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
					insert_user_post = upload_user.user_type_name;
				} else {
					insert_user_post = "";
				}
				return insert_user_post;
			}

			public String getInsert_user_unit() {
				if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
					insert_user_unit = upload_user.unit_name;
				} else {
					insert_user_unit = "";
				}
				return insert_user_unit;
			}

			public String getInsert_user_name() {
				if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
					insert_user_name = upload_user.user_name;
				} else {
					insert_user_name = "";
				}
				return insert_user_name;
			}
			public String insert_user_name;
			public String insert_user_post;
			public String insert_user_unit;
			@SuppressWarnings("unused")
			public String insert_user;
			@SuppressWarnings("unused")
			public String module_code;
			@SuppressWarnings("unused")
			public String special_detail_url;
			public String special_modify_url;
			public int report_status;
			@SuppressWarnings("unused")
			public String report_time;
			public UploadUserBean upload_user = new UploadUserBean();
		}
	}

	/**
	 * The argument is ignored; both calls simply make the template section and its add button
	 * visible.
	 */
	private void initBYlv(int i) {
		ll_parent_moban.setVisibility(View.VISIBLE);
		iv_add_moban.setVisibility(View.VISIBLE);
	}

	/**
	 * num comes from NumberChangeUtils for the given ids and task. Mode 1 shows the whole view
	 * when num > 0 and hides it otherwise; mode 2 toggles only the add button.
	 */
	private void initJwAFV(final int type) {
		NumberChangeUtils.INSTANCE.getJWGDBNumbre(getApplicationContext(), areadyExsitTemplateIdList, project_task_id, new NumberChangeUtils.BackNum() {
			
			@Override
			public void getNum(int num) {
				switch (type) {
					case 1:
						if (num > 0) {
							atfv_guidang.setAddVisible(View.VISIBLE);
							atfv_guidang.setVisibility(View.VISIBLE);
							
						}else{
							atfv_guidang.setVisibility(View.GONE);
						}
						break;
					case 2:
						if (num > 0) {
							atfv_guidang.setAddVisible(View.VISIBLE);
						}else{
							atfv_guidang.setAddVisible(View.GONE);
						}
						break;
		
					default:
						break;
				}
			}
		});
	}

	private void initTypeState(int selectType) { // 初始化状态
		selectTypeIndex = selectType;
		for (int i = 0; i < typeBtnList.size(); i++) {
			Button bt = typeBtnList.get(i);
			if (i == selectTypeIndex) {
				bt.setSelected(true);
			} else {
				bt.setSelected(false);
			}
		}
	}

	/**
	 * Steps run in this order: media-requirement check, then location lookup, then submit.
	 * apply_signatrue means 1 for the signature request, 2 for share, 3 for the supervisor picker
	 * and 4 for no follow-up, and it is read only when isShare is true.
	 */
	private void getLocationOperate(final boolean isFinsh,
			final boolean isShare, final int apply_signatrue) {
		isGoToNext(new GoToNextCallBack() {

			@Override
			public void next() {
				openLocation(new OnReturnLocation() {

					@Override
					public void returnLocation(double lat, double lon) {
						createBaoyan(isFinsh, isShare, apply_signatrue);
					}
				});
			}
		});

	}

	/**
	 * Mime types are checked across both attachment views: 1 image, 3 audio, 2 video. Each later
	 * miss overwrites msg, so missing both image and video shows only the video message. "去补充"
	 * stays on the screen and "继续提交" submits anyway.
	 */
	private void isGoToNext(final GoToNextCallBack goToNextCallBack) {
		String msg = "";
		if (myTaskUploadResult != null && myTaskUploadResult.need_img == 1 && !afrv.isHaveMimeType(1) && !afrv_fj.isHaveMimeType(1)) {
			msg = "您缺少必要图片文件";
		}

		if (myTaskUploadResult != null && myTaskUploadResult.need_audio == 1 && !afrv.isHaveMimeType(3) && !afrv_fj.isHaveMimeType(3)) {
			msg = "您缺少必要音频文件";
		}

		if (myTaskUploadResult != null && myTaskUploadResult.need_video == 1 && !afrv.isHaveMimeType(2) && !afrv_fj.isHaveMimeType(2)) {
			msg = "您缺少必要视频文件";
		}
		if (TextUtils.isEmpty(msg)) {
			goToNextCallBack.next();
			return;
		}
		Util.showDialog(context, "提示", msg, "去补充", "继续提交", new DialogButtonOnClickListener() {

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

	/**
	 * 保存并上传
	 */
	private void createBaoyan(final boolean isFinsh, final boolean isShare,
			final int apply_signatrue) {
		final Dialog progressDialog = Util.createProgressDialog(context, "正在执行...");
		progressDialog.show();
		final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		List<File> imageList = new ArrayList<File>();
		List<File> fjList = new ArrayList<File>();
		for (int i = 0; i < afrv.getLocalImageVideoList().size(); i++) {
			File f = new File(afrv.getLocalImageVideoList().get(i));
			imageList.add(f);
		}
		for (int i = 0; i < afrv_fj.getLocalOtherFilesList().size(); i++) {
			File f = new File(afrv_fj.getLocalOtherFilesList().get(i));
			fjList.add(f);
		}

		// The key order must match the fileLists order: "imageVideos" goes with the image/video
		// files and "attachments" with the other files.
		List<String> imageKeys = new ArrayList<String>();
		imageKeys.add("imageVideos");
		imageKeys.add("attachments");

		List<List<File>> fileLists = new ArrayList<List<File>>();
		fileLists.add(imageList);
		fileLists.add(fjList);

		Map<String, Object> requstMaps = new HashMap<String, Object>();
		// fileInfos from both views are sent together, and only when at least one exists.
		if (afrv.getfileInfos().size() > 0||afrv_fj.getfileInfos().size() > 0) {
			List fileInfos = new ArrayList();
			fileInfos.addAll(afrv.getfileInfos()) ;
			fileInfos.addAll(afrv_fj.getfileInfos());
			requstMaps.put("fileInfos", fileInfos);
		}

		requstMaps.put("project_task_id", project_task_id + "");
		if (isFinsh) {
			requstMaps.put("inspect_finish", 1 + "");
		} else {
			requstMaps.put("inspect_finish", 0 + "");
		}
		if (list_linked.size() > 0) {
			requstMaps.put("addLinkMimes", list_linked.toString());
		}

		// taskLinkIds is sent only when the floor panel is shown. With the box ticked it carries
		// the selected ids, or is omitted when none are selected; with the box off it sends "[]".
		if (isCanSetLinkFloor) {
			if (mcb_guanlian_floor.getStateOn()) {
				if (Util.isListNotNull(selectLinkList) && Util.isListNotNull(selectLinkList)) {
					List<String> linkIds = new ArrayList<String>();
					for (LinkTaskFLoor linkTaskFLoor : selectLinkList) {
						linkIds.add(linkTaskFLoor.project_task_id);
					}
					requstMaps.put("taskLinkIds", linkIds.toString());
				}
			} else {
				requstMaps.put("taskLinkIds", new ArrayList().toString());
			}
		}
		requstMaps.put("inspection_comment", s_note.trim());
		// Location is sent as "lat,lon" taken from the last location lookup.
		requstMaps.put("location", getLocLat() + "," + getLocLon());
		Volley.newRequestQueue(context).add(  
				new MultipartRequest(ConstantUtils.inspectTask, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								progressDialog.dismiss();
								UtilLog.e("tag", error.toString());
								ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
							}
						}, new Response.Listener() {
							@Override
							public void onResponse(Object response) {
								progressDialog.dismiss();
								UtilLog.e("tag", "返回的结果" + response);
								try {
									JSONObject jb = new JSONObject(response.toString());
									String errcode = jb.getString("errcode");
									String msg = jb.getString("msg");

									if ("200".equals(errcode)) {
										ToastUtils.shortgmsg(context, "上传成功");
										Intent intent = new Intent();
										intent.putExtra("selectShaixuanIndex", selectTypeIndex);
										intent.putExtra("project_task_id", project_task_id);
										// The result is set before any follow-up screen opens, so
										// the caller receives selectTypeIndex and the task id
										// however this screen ends. Only the non-share path
										// finishes immediately.
										setResult(RESULT_OK, intent);
										if (isShare) {
											if (apply_signatrue==1) {
												Intent intent2 = new Intent(activity,ApplyForSignatureActivity.class);
												startActivityForResult(intent2, APPLY_SIGNATURE);
											}else if (apply_signatrue==2) {
												startToShareActivity();
											}else if (apply_signatrue==3) {//发送给监理
												sendJianliYibaoyanPrompt();
											}
										}else {
											finish();
										}
									} else {
										ToastUtils.shortgmsg(context, msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}, imageKeys, fileLists, requstMaps) {
							@Override
							public Map<String, String> getHeaders() throws AuthFailureError {
								Map<String, String> headers = new HashMap<String, String>();
								headers.put("Authorization", token);
								return headers;
							}
						});
	}
	
	
	/**
	 * 删除操作文件/模板文件
	 */
	private void requstDeleteTemplate(final List<String> task_mime_ids, final boolean finish, final int position) {
		openLocation(new OnReturnLocation() {
			
			@Override
			public void returnLocation(double lat, double lon) {
				String token = SpUtils.getInstance(context).get("token", null);
				final Dialog progressDialog = Util.createProgressDialog(context, "正在...");
				Util.showDialog(progressDialog, context);
				HttpUtils httpUtils = new HttpUtils(1000 * 100);
				RequestParams rp = new RequestParams();
				rp.addHeader("Authorization", token);
				rp.addQueryStringParameter("task_mime_ids", task_mime_ids.toString());
				rp.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
				httpUtils.send(HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, rp, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							progressDialog.dismiss();
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", msg);
							if (Integer.parseInt(errcode) == 200) {
								if (!finish) {
									mobanList.remove(position);
									mobanAdapter.notifyDataSetChanged();
									ToastUtils.shortgmsg(context, "删除成功");
								} else {
									ToastUtils.shortgmsg(context, "不保存成功");
									if (jianweiTemplateResult != null && Util.isListNotNull(jianweiTemplateResult.bj_mimes)) {
										List<String> list = new ArrayList<String>();
										for (AreadyTemplateResult.Template template : jianweiTemplateResult.bj_mimes) {
											list.add(template.bj_mime_id);
										}
										requstDeleteJianweiTemplate(list);
									}else {
										finish();
									}
								}
							} else {
								if (!finish) {
									ToastUtils.shortgmsg(context, "删除失败");
								} else {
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
	
	/**
	 * 删除归档模板
	 */
	private void requstDeleteJianweiTemplate(final List<String> bj_mime_ids) {
		openLocation(new OnReturnLocation() {
			
			@Override
			public void returnLocation(double lat, double lon) {
				String token = SpUtils.getInstance(context).get("token", null);
				final Dialog progressDialog = Util.createProgressDialog(context, "正在...");
				Util.showDialog(progressDialog, context);
				HttpUtils httpUtils = new HttpUtils(1000 * 100);
				RequestParams rp = new RequestParams();
				rp.addHeader("Authorization", token);
				rp.addQueryStringParameter("bj_mime_ids", bj_mime_ids.toString());
				rp.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
				httpUtils.send(HttpMethod.DELETE, ConstantUtils.deleteBjMimes, rp, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							progressDialog.dismiss();
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", msg);
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils.shortgmsg(context, "删除建委模板成功");
								finish();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void startToShareActivity() {
    	Intent sps = new Intent(this, ProjectUnitPersonActivity.class);
		sps.putExtra("levels", "1,2,3,4");
		sps.putExtra("title_name", "选择分享转签人员");
		startActivityForResult(sps, GET_SHARE_PEOPLE);
    }
	
	/***
	 * 设置是否关联楼
	 */
	private void setLinkFloor() {
		// The floor panel appears only when main_code_type is 1 and manager_added is 0.
		// isCanSetLinkFloor is reset on every call, so a task without the panel never sends
		// taskLinkIds. selectLinkList then refers to the server's linkTasks list itself.
		boolean isNeedToSetCode = myTaskUploadResult.main_code_type == 1;
		isCanSetLinkFloor = false;
		if (isNeedToSetCode && manager_added==0) {
			selectLinkList = myTaskUploadResult.linkTasks;
			isCanSetLinkFloor = true;
			ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
			tv_set_guanlian_floor.setText("设置");
			tv_set_guanlian_floor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isLegal()) {
						return;
					}
					Intent intent = new Intent(context, LinkFloorListActivity.class);
					intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE);
					intent.putExtra("project_task_id", project_task_id + "");
					if (Util.isListNotNull(selectLinkList)) {
						intent.putExtra("selectLinkList", (Serializable) selectLinkList);
					}
					startActivityForResult(intent, TO_SELECT_LINK_FLOOR);
				}
			});

			mcb_guanlian_floor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean stateOn = !mcb_guanlian_floor.getStateOn();
					mcb_guanlian_floor.setStateOn(stateOn);
					if (stateOn) {
						tv_set_guanlian_floor.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE rather than GONE keeps the row's layout space when the box is
						// unticked.
						tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
					}
				}
			});
		} else {
			ll_guanlian_floor_parent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * File copying runs off the main thread behind a progress dialog, and view updates are posted
	 * back with runOnUiThread.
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
	 * 整理归档文件
	 */
	private void zhengliGuidangWenjian() {
		MyAsyncTask task = new MyAsyncTask();
		task.execute();
	}
	
	private void zhengliGuidangCopy() {
		// A single archive entity takes precedence and returns early. A remote path is kept as is;
		// a local file is copied to a path built from the type, custom and subitem ids. For BYB_SG
		// the template at the entity's index takes the new path and archive fields.
		if (mIntelligentArchiveEntity != null) {
			final String newfilePath;
			if (mIntelligentArchiveEntity.path.startsWith("http")) {
				newfilePath = mIntelligentArchiveEntity.path;
			}else{
				newfilePath = Util.modifyGuidangPath(mIntelligentArchiveEntity.path, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
				Util.copyFile(mIntelligentArchiveEntity.path, newfilePath);
			}
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.IMG_BYZL) {
						afrv.updataImagePath(mIntelligentArchiveEntity.path, newfilePath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
					}else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.OTHER_BYZL) {
						afrv_fj.updataOtherPath(mIntelligentArchiveEntity.path, newfilePath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
					}else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.BYB_SG) {
						mobanList.get(mIntelligentArchiveEntity.index).mime=newfilePath;
						mobanList.get(mIntelligentArchiveEntity.index).template_type_id=guidang_template_type_id;
						mobanList.get(mIntelligentArchiveEntity.index).branch_subitem_id=guidang_branch_subitem_id;
						mobanList.get(mIntelligentArchiveEntity.index).template_type_custom_id=custom_id;
						mobanList.get(mIntelligentArchiveEntity.index).template_type_name=guidang_template_type_name;
					}
					
				}
			});
			return;
		}
		if (Util.isListNotNull(guidangLocalFileImageListBYZL)) {
			for (final String oldpath : guidangLocalFileImageListBYZL) {
				final String newfilePath = Util.modifyGuidangPath(oldpath, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
				Util.copyFile(oldpath, newfilePath);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						afrv.updataImagePath(oldpath, newfilePath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
					}
				});
			}
		}
		
		if (Util.isListNotNull(guidangLocalFileOtherListBYZL)) {
			for (final String path : guidangLocalFileOtherListBYZL) {
				// Each other-type file is copied to its archive path, and the view then swaps the
				// old path for the new one.
				final String newfilePath = Util.modifyGuidangPath(path, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
				Util.copyFile(path, newfilePath);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						afrv_fj.updataOtherPath(path, newfilePath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
					}
				});
			}
		}
	}
	
	/**
	 * 请求清除图片签名
	 */
	private void requstClearSign(final String task_mime_id) {
		openLocation(new OnReturnLocation() {
			
			@Override
			public void returnLocation(double lat, double lon) {
				String token = SpUtils.getInstance(context).get("token", null);
				final Dialog progressDialog = Util.createProgressDialog(context, "正在...");
				Util.showDialog(progressDialog, context);
				HttpUtils httpUtils = new HttpUtils(1000 * 100);
				RequestParams rp = new RequestParams();
				rp.addHeader("Authorization", token);
				
				String project_group_id = SpUtils.getInstance(activity).get("project_group_id", "");
				Map<String, String> map = new HashMap<String, String>();
				map.put("projectGroupId", project_group_id);
				map.put("taskMimeId", task_mime_id);
				map.put("location", getLocLat() + "," + getLocLon());
				Gson gson = new Gson();
				try {
					rp.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				httpUtils.send(HttpMethod.PUT, ConstantUtils.clearSign, rp, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							progressDialog.dismiss();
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
				});
			}
		});
	}
}
