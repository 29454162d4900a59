package com.mellania.ejianli.ui.designchange;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ChangeDetailInfo;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.FileChooseUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating a change, negotiation or visa task, or for editing one that already exists.
 * The mode is set by the bqq_main_task_id extra: when it is present the task is loaded and edited,
 * otherwise a new task is built from the intent extras.
 */
public class SetUpChangeActivity extends BaseActivity{

	private static final int CHOOSEMAJOR = 2;//选择专业
	private static final int REASON = 3;//原因
	private static final int PEOPLE = 4;// 批准人
	private static final int TO_PICK_PHOTO = 5;
	private static final int TO_MARK_PIC = 6;
	private static final int TO_PICK_FUJIAN = 103;
	/**
	 * Task kind sent to the server. "1" is change, "2" is negotiation and "3" is visa, matching
	 * the three selector tabs. It defaults to "1" until a tab, the unit kind or the loaded task
	 * overrides it.
	 */
	private String type = "1";
	/**
	 * Urgency flag, always "0" or "1", flipped by the switch image. Only addNewTask sends this
	 * field; the edit path sends the loaded task's own value instead.
	 */
	private String critical = "0";
	private String bqq_main_task_id;
	private ImageView iv_back_setup_change;
	private TextView tv_cancle_setup_change;
	private TextView tv_change_setup_change;
	private TextView tv_negotiate_setup_change;
	private TextView tv_visa_setup_change;
	private RadioGroup rg_major_setup_change;
	private EditText edt_change_name_setup_change;
	private TextView tv_eapandtime_setup;
	private TimePickerView tpv_expandtime_setup;
	private EditText edt_change_desc_setup_change;
	private ImageView iv_switch_setup_change;
	private Button btn_submit_setup_change;
	private RelativeLayout rl_design_table;
	private EditText edt_change_floor_setup_change;
	private ChangeDetailInfo changeDetailInfo;
	private ChangeDetailInfo.MainTaskEntity mainTask;
	private String specialty_name;
	private String reason;
	private ArrayList<Integer> projectIds = new ArrayList<Integer>();
	private ArrayList<String> projectNames = new ArrayList<String>();
	private ArrayList<Integer> delImgs = new ArrayList<Integer>();
	private String specialty;
	private boolean is_showt_ime;
	private TextView tv_maojor;
	private TextView tv_reason;
	private TextView tv_app_name;
	private String approver_id;
	private String local_unit_id;
	private String approver_unit_id;
	private String except_time;
	private String unit_type;
	private TextView tv_title;
	private String approver_name;
	private String unit_kind;
	private String token;
	private String unit_id;
	private String project_group_id;
	private ImageView iv_take_photo;
	private List<String> paths = new ArrayList<String>();
	private LinearLayout ll_photo_list;
	private Button btn_save;
	private LinearLayout ll_setup;
	/**
	 * Decides the status returned to the caller after a create. "0" maps to changeStatus "2"
	 * (finished directly) and "1" maps to changeStatus "1" (must be received).
	 */
	private String need_file = "0";
	private AddFujianView mAddFujian;
	private FujianView mShowFujian;
	List<DefineFile> fujianFileListShow = new ArrayList<DefineFile>();
	private List<TaskUploadFile> fujianFileList = new ArrayList<TaskUploadFile>();
	/**
	 * Sent as is_finish. The submit button sets it to 1 and the save button sets it to 0 before
	 * the same upload path runs.
	 */
	private int mIsfinsh = 1;
	private List<DefineFile> showFileList = new ArrayList<DefineFile>();
	private ArrayList<Integer> delFilss = new ArrayList<Integer>();
	private RelativeLayout mRlChooseMajor;
	String title;
	private RelativeLayout mRlReason;
	private RelativeLayout mRlChooseBg;
	private RelativeLayout mRlChooseLeader;
	private RelativeLayout mRlInputName;
	private RelativeLayout mRlInputDescribe;
	private TextView mDialogTitle;
	private EditText mDialogEditInfo;
	/**
	 * Chooses which field the shared input dialog writes into when OK is pressed.
	 */
	private int mDialogType = 0;//0,code;1,des
	private View mDialogView;
	private AlertDialog mAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fetchIntent must run before bindViews, because bindViews reads title. bindListener must
		// run after bindViews, because it needs the views to exist.
		setViewLoad(R.layout.activity_set_up_change,R.id.rl_head_setup_chage,R.id.sv_content_setup_change);
		fetchIntent();
		bindViews();
		bindListener();
		// unit_type comes from preferences and is dereferenced here, so it has to be stored before
		// this screen opens. "6" hides the negotiation and visa tabs; "2" and "3" hide the change
		// tab.
		if(unit_type.equals("6")){//施工单位
			tv_negotiate_setup_change.setVisibility(View.GONE);
			tv_visa_setup_change.setVisibility(View.GONE);
		}else if(unit_type.equals("2") || unit_type.equals("3")){//监理和建设单位
			tv_change_setup_change.setVisibility(View.GONE);
		}
		// 如果bqq_main_task_id不为空，说明是外部修改页面
		if(bqq_main_task_id != null){
			getData();
			tv_maojor.setVisibility(View.VISIBLE);
			tv_reason.setVisibility(View.VISIBLE);
			edt_change_floor_setup_change.setVisibility(View.VISIBLE);
			edt_change_name_setup_change.setVisibility(View.VISIBLE);
			tv_app_name.setVisibility(View.VISIBLE);
			edt_change_desc_setup_change.setVisibility(View.VISIBLE);
		}else{
			initData();
		}
		// The attachment views are bound after the mode branch. In edit mode showFileList is still
		// empty at this point and parseData rebinds it when the data arrives.
		mAddFujian.setData(this, (List) fujianFileListShow, true, false,0);
		mShowFujian.setData(this, (List) showFileList, false, false,0);
		mShowFujian.setText(null);
	}

	/**
	 * Loads the task being edited, with the token sent in the Authorization header. The 1000 ms
	 * cache expiry means a task reopened more than a second later is fetched again rather than
	 * served from cache.
	 */
	private void getData() {
		String url = ConstantUtils.getBqqMainTask + "/" + bqq_main_task_id;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				loadStart();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, "没有数据,请检查网络");
				Log.i("getBqqMainTaskF", msg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getBqqMainTaskS", responseInfo.result);
				loadSuccess();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// Success is signalled by errcode "200" in the body, not by the HTTP status.
					// On success msg holds the task JSON that is mapped to ChangeDetailInfo.
					if(errcode.equals("200")){
						changeDetailInfo = JsonUtils.ToGson(msg, ChangeDetailInfo.class);
						// parseData only runs when mainTask is present. Without it the form stays
						// empty and the submit buttons take the create path.
						if(changeDetailInfo.mainTask != null){
							mainTask = changeDetailInfo.mainTask;
							parseData();
						}
					}else{
						ToastUtils.shortgmsg(context,"没有数据,请检查网络");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copies the loaded task into the form and into the fields that the edit upload reads:
	 * specialty, reason, approver_id and except_time.
	 */
	private void parseData() {
		// projects is a comma-separated id string, and empty pieces are skipped. For example,
		// "12,,15," yields [12, 15]. A non-numeric piece throws NumberFormatException.
		String[] split = mainTask.projects.split(",");
		for (int i = 0; i < split.length; i++) {
			if (!TextUtils.isEmpty(split[i])) {
				projectIds.add(Integer.parseInt(split[i]));
			}
		}
		Log.i("floor", projectIds.toString());
		if (mainTask.type.equals("1")) {
			type = "1";
			tv_change_setup_change.setSelected(true);
			tv_negotiate_setup_change.setSelected(false);
			tv_visa_setup_change.setSelected(false);
			// Only a type "1" task hides the save button.
			btn_save.setVisibility(View.GONE);
		} else if (mainTask.type.equals("2")) {
			type = "2";
			tv_change_setup_change.setSelected(false);
			tv_negotiate_setup_change.setSelected(true);
			tv_visa_setup_change.setSelected(false);
		} else if (mainTask.type.equals("3")) {
			type = "3";
			tv_change_setup_change.setSelected(false);
			tv_negotiate_setup_change.setSelected(false);
			tv_visa_setup_change.setSelected(true);
		}

		tv_maojor.setText(mainTask.specialty1_num + mainTask.specialty1_name + mainTask.specialty2_num
				+ mainTask.specialty2_name);
		tv_reason.setText(mainTask.cause);
		edt_change_floor_setup_change.setText(mainTask.project_names);
		edt_change_name_setup_change.setText(mainTask.name);
		tv_eapandtime_setup.setText(TimeTools.parseTime(mainTask.except_time));
		edt_change_desc_setup_change.setText(mainTask.desc);
		if (mainTask.approver != null) {
			tv_app_name.setText(mainTask.approver.user_name);
		}
		ll_setup.setVisibility(View.GONE);
		btn_submit_setup_change.setText("提交");
		specialty = mainTask.specialty;
		reason=mainTask.cause;
		approver_id = mainTask.approver_id;
		// The stored time is parsed for display and then rebuilt with createTime, so except_time
		// has the same form as the value the upload compares against the current time.
		if(mainTask.except_time != null){
			except_time = TimeTools.createTime(TimeTools.parseTime(mainTask.except_time));
		}
		Log.i("except_time", except_time + "--" + mainTask.except_time);
		// Server images are shown from their URLs but never added to paths, so they are not
		// uploaded again. Removing one records its id in delImgs instead.
		if(changeDetailInfo.mainTask.imgs != null && changeDetailInfo.mainTask.imgs.size()>0){
			ll_photo_list.removeAllViews();
			for(int i=0 ;i<changeDetailInfo.mainTask.imgs.size();i++){
				addPicToList(mainTask.imgs.get(i).mime);
			}
		}
		List<ChangeDetailInfo.MainTaskEntity.FilesEntity> files = changeDetailInfo.mainTask.files;
		// Cleared first so that a reload does not append duplicates.
		if (showFileList != null) {
			showFileList.clear();
		}
		if (files != null && files.size()>0) {
			mShowFujian.setVisibility(View.VISIBLE);
			for (int i = 0,size = files.size(); i < size; i++) {
				ChangeDetailInfo.MainTaskEntity.FilesEntity filesInfo = files.get(i);
				// The server id is kept on each file so that a long-press delete can report it
				// through delFiles.
				String fileId = filesInfo.bqq_main_task_mime_id;
				String url = filesInfo.mime;
				DefineFile file = new DefineFile();
				file.mime = url;
				file.name = filesInfo.name;
				file.fileId = fileId;
				showFileList.add(file);
			}
			mShowFujian.setData(SetUpChangeActivity.this, (List) showFileList, false, false,0);
		}else{
			mShowFujian.setVisibility(View.GONE);
		}

	}

	/**
	 * token, unit_type and the local unit_id come from preferences. The rest come from the caller,
	 * including an optional preselected approver.
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		unit_id = intent.getStringExtra("unit_id");
		bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
		token = SpUtils.getInstance(context).get("token", null);
		unit_type = SpUtils.getInstance(context).get("unit_type", null);
		// 接收审批人
		approver_id = intent.getStringExtra("approver_user_id");
		approver_name = intent.getStringExtra("approver_name");
		unit_kind = intent.getStringExtra("unit_kind");
		local_unit_id = SpUtils.getInstance(context).get("unit_id", null);
		approver_unit_id = intent.getStringExtra("approver_unit_id");
		title = intent.getStringExtra("title");
	}

	private void initData() {
		String curTime = TimeTools.getCurTime();
		// The first 17 characters of the time string are shown, so getCurTime must return at least
		// that many characters. The picker callback trims the same way.
		tv_eapandtime_setup.setText(curTime.substring(0, 17));
		except_time = TimeTools.createTime(TimeTools.getCurTime());
		iv_switch_setup_change.setImageResource(R.drawable.close1);
		rl_design_table.setVisibility(View.GONE);
		tpv_expandtime_setup.setVisibility(View.GONE);
		// Kinds "1" and "6" start on the change tab and "2" starts on negotiation. Any other kind,
		// or none, keeps the field default of "1" without updating the tabs.
		if ("1".equals(unit_kind) ||"6".equals(unit_kind)) {//建设单位和施工单位
			type = "1";
			tv_change_setup_change.setSelected(true);
			tv_negotiate_setup_change.setSelected(false);
			tv_visa_setup_change.setSelected(false);
		}else if("2".equals(unit_kind)){//监理单位
			type = "2";
			tv_change_setup_change.setSelected(false);
			tv_negotiate_setup_change.setSelected(true);
			tv_visa_setup_change.setSelected(false);
		}
		if(approver_name != null){//有可能为空
			tv_app_name.setText(approver_name);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back_setup_change:
			this.finish();
			break;
		// The save button uses the same edit-or-create branch as submit. Only is_finish differs.
		case R.id.bnt_save:
			mIsfinsh = 0;
			if (mainTask != null) {
				changeNewTask();// 外部修改
			} else {
				addNewTask();
			}
			break;
		case R.id.bt_cancel:
			if(mAlertDialog != null && mAlertDialog.isShowing()){
				mAlertDialog.dismiss();
			}
			break;
		// Empty or blank input is rejected and the dialog stays open.
		case R.id.bt_ok:
			String content = mDialogEditInfo.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				ToastUtils.centermsg(this, "内容不能为空");
				return;
			}
			if(mDialogType == 1){
				edt_change_desc_setup_change.setText(content);
				edt_change_desc_setup_change.setVisibility(View.VISIBLE);
			}else if(mDialogType == 0){
				edt_change_name_setup_change.setText(content);
			}
			edt_change_name_setup_change.setVisibility(View.VISIBLE);
			if(mAlertDialog != null && mAlertDialog.isShowing()){
				mAlertDialog.dismiss();
			}
			break;
		case R.id.rl_reasonn:
			Intent reason = new Intent(context, ReasonActivity.class);
			reason.putExtra("type", type);
			startActivityForResult(reason, REASON);
			break;
		case R.id.tv_cancle_setup_change:
			SetUpChangeActivity.this.finish();
			break;
		case R.id.tv_change_setup_change://选择变更类型
			type = "1";
			tv_change_setup_change.setSelected(true);
			tv_negotiate_setup_change.setSelected(false);
			tv_visa_setup_change.setSelected(false);
			break;
		case R.id.tv_negotiate_setup_change://协商
			type = "2";
			tv_change_setup_change.setSelected(false);
			tv_negotiate_setup_change.setSelected(true);
			tv_visa_setup_change.setSelected(false);
			break;
		case R.id.tv_visa_setup_change://签证
			type = "3";
			tv_change_setup_change.setSelected(false);
			tv_negotiate_setup_change.setSelected(false);
			tv_visa_setup_change.setSelected(true);
			break;
		case R.id.iv_switch_setup_change:// 是否紧急
			if (critical.equals("1")) {
				critical = "0";
				iv_switch_setup_change.setImageResource(R.drawable.close1);
			} else if (critical.equals("0")) {
				critical = "1";
				iv_switch_setup_change.setImageResource(R.drawable.open1);
			}
			break;
		case R.id.btn_submit_setup_change:
			mIsfinsh = 1;
			if (mainTask != null) {
				changeNewTask();// 外部修改
			} else {
				addNewTask();
			}
			break;
		// The project picker uses the literal request code 1, which onActivityResult checks
		// directly.
		case R.id.rl_choose_pg:
			Intent intent = new Intent(this,ProjectFloorSelectActivity.class);
			intent.putExtra("selectAll", true);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_eapandtime_setup:
			if (is_showt_ime) {
				tpv_expandtime_setup.setVisibility(View.GONE);
			} else {
				tpv_expandtime_setup.setVisibility(View.VISIBLE);
			}
			is_showt_ime = !is_showt_ime;
			break;
		case R.id.rl_choose_major:
			Intent major = new Intent(context, ChooseMajorActivity.class);
			major.putExtra("level", "2");
			startActivityForResult(major, CHOOSEMAJOR);
			break;
		case R.id.iv_take_photo:
			showImagePicker();
			break;
		case R.id.rl_choose_leader:
			// 选择审批人
			Intent people = new Intent(context, ChooseGroupUserListActivity.class);
			people.putExtra("project_group_id", project_group_id);
			// Kinds "1" and "2" pass unitKind, while kind "6" passes unitType "6". All three ask
			// for level "1".
			if ("1".equals(unit_kind)) {
				people.putExtra("level", "1");
				people.putExtra("unitKind", unit_kind);
			} else if ("2".equals(unit_kind)) {
				people.putExtra("unitKind", unit_kind);
				people.putExtra("level", "1");
			} else if ("6".equals(unit_kind)) {
				people.putExtra("level", "1");
				people.putExtra("unitType", "6");
			}
			people.putExtra("local_unit_id", local_unit_id);
			startActivityForResult(people, PEOPLE);
			break;
		case R.id.rl_input_name:
			showInputDialog(0,"设置任务名称");
			break;
		case R.id.rl_input_describe:
			showInputDialog(1,"任务描述");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reuses the single dialog view built in initDailogView. The text is cleared each time so
	 * earlier input does not show through.
	 */
	private void showInputDialog(int type,String title) {
		mDialogType = type;
		mAlertDialog = Util.showDialogView(this, R.style.Dialog, 1, mDialogView);
		mDialogTitle.setText(title);
		mDialogEditInfo.setText("");
		
	}

	/**
	 * Multipart upload of an edited task. The nested checks run in a fixed order: time,
	 * description, name, approver, reason. Only the first failing check is reported.
	 */
	private void changeNewTask() {
		// 把参数放入一个map里
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("bqq_main_task_id", bqq_main_task_id);
		// An empty selection means the whole project group. A selection is sent as the list's
		// toString form, for example "[12, 15]".
		if (projectIds != null && projectIds.size() > 0) {
			paramsMap.put("all_projects", "0");
			paramsMap.put("projectIds", projectIds.toString());
		} else {
			paramsMap.put("all_projects", "1");
		}

		paramsMap.put("type", type);
		Log.i("specialty", specialty);
		if (specialty != null) {
			paramsMap.put("specialty", specialty);
		} else {
			ToastUtils.shortgmsg(context, "专业不能为空");
		}

		// Urgency is taken from the loaded task, not from the switch on this screen.
		if (mainTask.critical != null) {
			paramsMap.put("critical", mainTask.critical);
		}
		String curTime = TimeTools.createTime(TimeTools.getCurTime());
		// Both times are parsed as Integer. createTime must therefore return digits that fit in an
		// int, and the expected time must be strictly later than now. An equal value is rejected.
		if (except_time != null && Integer.valueOf(curTime) < Integer.valueOf(except_time)) {
			paramsMap.put("except_time", except_time);
			Log.i("except_time", except_time);
			if (!StringUtil.isNullOrEmpty(edt_change_desc_setup_change.getText().toString().trim())) {
				paramsMap.put("desc", edt_change_desc_setup_change.getText().toString().trim());
				if (!StringUtil.isNullOrEmpty(edt_change_name_setup_change.getText().toString().trim())) {
					paramsMap.put("name", edt_change_name_setup_change.getText().toString().trim());
					if (approver_id != null) {
						paramsMap.put("approver_id", approver_id);
						// 变更原因
						if (reason!=null) {
							paramsMap.put("cause", reason);
							List<String> mStrsName = new ArrayList<String>();
							List<List<File>> mFilesData = new ArrayList<List<File>>();
							// mStrsName and mFilesData are parallel lists. The part name at index
							// i labels the file list at index i, so "addImgs" must be added before
							// its list and "addFiles" before its own.
							mStrsName.add("addImgs");
							List<File> fileList = new ArrayList<File>();
							// paths holds only local images picked on this screen.
							for (int i = 0; i < paths.size(); i++) {
								fileList.add(new File(paths.get(i)));
							}
							mFilesData.add(fileList);
							
							mStrsName.add("addFiles");
							List<File> files = new ArrayList<>();
							for (int i = 0; i < mAddFujian.fileList.size(); i++) {
								files.add(new File(mAddFujian.fileList.get(i).mime));
							}
							mFilesData.add(files);
							// Deletions are sent as toString strings, for example "[3, 7]", or
							// "[]" when nothing was removed.
							paramsMap.put("delImgs", delImgs.toString());
							paramsMap.put("delFiles", delFilss.toString());
							paramsMap.put("is_finish", mIsfinsh+"");
							final Dialog dialog = Util.createProgressDialog(context, "正在上传");
							dialog.show();
							MultipartRequest multipartRequest = new MultipartRequest(
									ConstantUtils.updateBqqMainTaskWithImgs,
									new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
											dialog.dismiss();
										}
									}, new Response.Listener() {
										@Override
										public void onResponse(Object response) {
											UtilLog.e("tag", "返回的结果" + response);
											dialog.dismiss();
											try {
												JSONObject object = new JSONObject(response.toString());
												String errcode = object.getString("errcode");
												String msg = object.getString("msg");
												// Success is decided by errcode "200" in the body.
												// Any other code shows the server's msg and keeps
												// the screen open.
												if ("200".equals(errcode)) {
													ToastUtils.imgmsg(context, "上传成功", true);
													SetUpChangeActivity.this.finish();
												} else {
													ToastUtils.imgmsg(context,msg, false);
												}
											} catch (Exception e) {
											}
										}
									}, mStrsName, mFilesData, paramsMap) {
								@Override
								public Map<String, String> getHeaders()
										throws AuthFailureError {
									// Every request carries the stored token in the Authorization
									// header.
									Map<String, String> headers = new HashMap<>();
									headers.put("Authorization", token);
									return headers;
								}
							};
							// A new Volley queue is created for each submit.
							RequestQueue requestQueue = Volley.newRequestQueue(context);
							requestQueue.add(multipartRequest);
						} else {
							ToastUtils.shortgmsg(context, "原因不能为空");
						}

					} else {
						ToastUtils.shortgmsg(context, "审批人不能为空");
					}
				} else {
					ToastUtils.shortgmsg(context, "名称不能为空");

				}

			} else {
				ToastUtils.shortgmsg(context, "描述不能为空");
			}
		} else {
			ToastUtils.shortgmsg(context, "预计完成时间不能小于当前时间");
		}
	}

	/**
	 * Multipart create of a new task. The checks run in order: project group, type, specialty,
	 * reason, name, time, description, urgency, approver, same unit. Only the first failure is
	 * reported.
	 */
	private void addNewTask()
	{
		String url = ConstantUtils.addBqqMainTask;
		List<String> mStrsName = new ArrayList<String>();
		List<List<File>> mFilesData = new ArrayList<List<File>>();
		// 关联附件
		mStrsName.add("files");
		List<File> files = new ArrayList<>();
		for (int i = 0; i < mAddFujian.fileList.size(); i++) {
			files.add(new File(mAddFujian.fileList.get(i).mime));
		}
		mFilesData.add(files);
		// 把参数放入一个map里
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (project_group_id != null)
		{
			paramsMap.put("project_group_id", project_group_id);
			if (projectIds != null && projectIds.size() > 0)
			{
				paramsMap.put("all_projects", "0");
				paramsMap.put("projectIds", projectIds.toString());
			} else
			{
				paramsMap.put("all_projects", "1");
			}
			if (type != null)
			{
				paramsMap.put("type", type);
				if (specialty != null)
				{
					paramsMap.put("specialty", specialty);
					if (reason != null)
					{
						paramsMap.put("cause", reason);
						if (!edt_change_name_setup_change.getText().toString().isEmpty())
						{
							paramsMap.put("name", edt_change_name_setup_change.getText().toString().trim());
							String curTime = TimeTools.createTime(TimeTools.getCurTime());
							if (except_time != null && Integer.valueOf(curTime) < Integer.valueOf(except_time))
							{
								paramsMap.put("except_time", except_time);
								if (!edt_change_desc_setup_change.getText().toString().isEmpty())
								{
									paramsMap.put("desc", edt_change_desc_setup_change.getText().toString().trim());
									if (critical != null)
									{
										paramsMap.put("critical", critical);
										if (approver_id != null)
										{
											// approver_unit_id must be non-null here. It comes
											// from the intent or from the approver picker result,
											// and it must equal the user's own unit.
											if (approver_unit_id.equals(local_unit_id))
											{
												paramsMap.put("approver_id", approver_id);
												// 是否有附件上传
												paramsMap.put("need_file", need_file);
												paramsMap.put("is_finish", mIsfinsh+"");
												mStrsName.add("imgs");
												List<File> fileList = new ArrayList<File>();
												for (int i = 0; i < paths.size(); i++) {
													fileList.add(new File(paths.get(i)));
												}
												mFilesData.add(fileList);
												final Dialog dialog= Util.createProgressDialog(context, "正在上传...");
												dialog.show();
												MultipartRequest multipartRequest = new MultipartRequest(
														url, new Response.ErrorListener() {
															@Override
															public void onErrorResponse(VolleyError error) {
																loadSuccess();
																dialog.dismiss();
																ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
															}
														}, new Response.Listener() {
															@Override
															public void onResponse(Object response) {
																UtilLog.e("tag", "返回的结果"+response.toString());
																loadSuccess();
																dialog.dismiss();
																try {
																	JSONObject object = new JSONObject(response.toString());
																	String errcode = object.getString("errcode");
																	String msg = object.getString("msg");
																	if ("200".equals(errcode))
																	{
																		ToastUtils.shortgmsg(context, "上传成功");
																		// Returns the starting intent with changeType and
																		// changeStatus added, so the caller can place the
																		// new task without reloading.
																		Intent intent = getIntent();
																		intent.putExtra("changeType", type);
																		if (need_file.equals("0")) {//直接办结
																			intent.putExtra("changeStatus", "2");
																		}else if(need_file.equals("1")){//说明要接收
																			intent.putExtra("changeStatus", "1");
																		}
																		setResult(RESULT_OK, intent);
																		SetUpChangeActivity.this.finish();
																	 } else
																	 {
																		ToastUtils.shortgmsg(context, msg);
																	 }
																} catch (Exception e)
																{
																}
															}
														}, mStrsName, mFilesData,
														paramsMap) {
													@Override
													public Map<String, String> getHeaders()
															throws AuthFailureError
													{
														Map<String, String> headers = new HashMap<>();
														headers.put("Authorization", token);
														return headers;
													}
												};
												RequestQueue requestQueue = Volley.newRequestQueue(context);
												requestQueue.add(multipartRequest);
											} else
											{
												ToastUtils.shortgmsg(context, "审批人和分配人必须是相同公司");
											}
										} else
										{
											ToastUtils.shortgmsg(context, "审批人不能为空");
										}
									} else
									{
										ToastUtils.shortgmsg(context, "请选择是否紧急");
									}
								} else
								{
									ToastUtils.shortgmsg(context, "描述不能为空");
								}
							} else
							{
								ToastUtils.shortgmsg(context, "预计时间不能小于当前时间");
							}
						} else
						{
							ToastUtils.shortgmsg(context, "名称不能为空");
						}
					} else
					{
						ToastUtils.shortgmsg(context, "原因不能为空");
					}
				} else
				{
					ToastUtils.shortgmsg(context, "请选择专业");
				}
			} else
			{
				ToastUtils.shortgmsg(context, "请选择新建类型");
			}
		} else
		{
			ToastUtils.shortgmsg(context, "小区ID为空");
		}
	}

	private void showImagePicker()
	{
		Util.startPickPhotoActivity(context,true, TO_PICK_PHOTO, true, true);
	}

	/**
	 * JSON PUT variant of the edit upload. It sends no images or files.
	 */
	private void changeTask() {
		String url = ConstantUtils.updateBqqMainTask;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		// 把参数放入一个map里
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("bqq_main_task_id", bqq_main_task_id);
		if (projectIds != null && projectIds.size() > 0) {
			paramsMap.put("all_projects", "0");
			// Unlike the multipart path, projectIds goes in as a list, so Jackson writes it as a
			// JSON array.
			paramsMap.put("projectIds", projectIds);
		} else {
			paramsMap.put("all_projects", "1");
		}

		paramsMap.put("type", type);
		Log.i("specialty", specialty);
		if (specialty != null) {
			paramsMap.put("specialty", specialty);
		} else {
			ToastUtils.shortgmsg(context, "专业不能为空");
		}

		if (mainTask.critical != null) {
			paramsMap.put("critical", mainTask.critical);
		}
		if (except_time != null) {
			paramsMap.put("except_time", except_time);
			Log.i("except_time", except_time);
			if (!StringUtil.isNullOrEmpty(edt_change_desc_setup_change.getText().toString().trim())) {
				paramsMap.put("desc", edt_change_desc_setup_change.getText().toString().trim());
				if (!StringUtil.isNullOrEmpty(edt_change_name_setup_change.getText().toString().trim())) {
					paramsMap.put("name", edt_change_name_setup_change.getText().toString().trim());
					if (approver_id != null) {
						paramsMap.put("approver_id", approver_id);
						// 变更原因
						if (reason != null) {
							paramsMap.put("cause", reason);
							ObjectMapper mapper = new ObjectMapper();
							String jsonString = "";
							try {
								// If serialization fails, the request is still sent without a
								// body.
								jsonString = mapper.writeValueAsString(paramsMap);
								params.setBodyEntity(new StringEntity(jsonString.toString(), "UTF-8"));
								params.setHeader("Accept", "application/json");// 设置请求头
								params.setHeader("Content-Type", "application/json");// 设置请求头
							} catch (Exception e) {
								e.printStackTrace();
							}
							HttpUtils http = new HttpUtils();
							final Dialog dialog= Util.createProgressDialog(context, "正在上传...");
							dialog.show();
							http.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error, String msg) {
									ToastUtils.imgmsg(context, "上传失败", false);
									Log.i("arg1F", msg.toString());
									dialog.dismiss();
								}
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									dialog.dismiss();
									Log.i("arg1S", responseInfo.result.toString());
									loadSuccess();
									try {
										JSONObject json = new JSONObject(responseInfo.result);
										String errcode = json.getString("errcode");
										if (errcode.equals("200")) {
											ToastUtils.imgmsg(context, "上传成功", true);
											SetUpChangeActivity.this.finish();
										}else{
											ToastUtils.imgmsg(context, "上传失败", false);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

						} else {
							ToastUtils.shortgmsg(context, "原因不能为空");
						}

					} else {
						ToastUtils.shortgmsg(context, "审批人不能为空");
					}
				} else {
					ToastUtils.shortgmsg(context, "名称不能为空");

				}

			} else {
				ToastUtils.shortgmsg(context, "描述不能为空");
			}
		} else {
			ToastUtils.shortgmsg(context, "预计完成时间不能为空");
		}
	}

	/**
	 * Query-string POST variant of the create. It sends no images or attachments but runs the same
	 * checks in the same order.
	 */
	private void addBqqMainTask()
	{
		String url = ConstantUtils.addBqqMainTask;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		if (project_group_id != null) {
			params.addQueryStringParameter("project_group_id", project_group_id);
			if (projectIds != null && projectIds.size() > 0) {
				params.addQueryStringParameter("all_projects", "0");
				params.addQueryStringParameter("projectIds", projectIds.toString());
			} else {
				params.addQueryStringParameter("all_projects", "1");
			}
			if (type != null) {
				params.addQueryStringParameter("type", type);
				if (specialty != null) {
					params.addQueryStringParameter("specialty", specialty);
					if (reason != null) {
						params.addQueryStringParameter("cause", reason);
						if (!edt_change_name_setup_change.getText().toString().isEmpty()) {
							params.addQueryStringParameter("name", edt_change_name_setup_change.getText().toString().trim());
							if (except_time != null) {
								params.addQueryStringParameter("except_time", except_time);
								if (!edt_change_desc_setup_change.getText().toString().isEmpty()) {
									params.addQueryStringParameter("desc", edt_change_desc_setup_change.getText().toString().trim());
									if (critical != null) {
										params.addQueryStringParameter("critical", critical);
										if (approver_id != null) {
											if (approver_unit_id.equals(local_unit_id)) {
												params.addQueryStringParameter("approver_id", approver_id);
												// 是否有附件上传
												params.addQueryStringParameter("need_file", need_file);
												HttpUtils http = new HttpUtils();
												final Dialog dialog= Util.createProgressDialog(context, "正在提交");
												dialog.show();
												http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
													public void onFailure(HttpException error, String msg) {
														dialog.dismiss();
														ToastUtils.shortgmsg(context, "上传失败,请检查网络");
													}
													public void onSuccess(ResponseInfo<String> responseInfo)
													{
														try {
															JSONObject object = new JSONObject(responseInfo.result);
															String errcode = object.getString("errcode");
															String msg = object.getString("msg");
															dialog.dismiss();
															if (errcode.equals("200"))
															{
																ToastUtils.shortgmsg(context, "上传成功");
																SetUpChangeActivity.this.finish();
															} else
															{
																ToastUtils.shortgmsg(context, msg);
															}
														} catch (JSONException e)
														{
															e.printStackTrace();
															dialog.dismiss();
															ToastUtils.shortgmsg(context, "上传失败,请检查网络");
														}

													};

												});
											} else {
												ToastUtils.shortgmsg(context, "审批人和分配人必须是相同公司");
											}
										} else {
											ToastUtils.shortgmsg(context, "审批人不能为空");
										}
									} else {
										ToastUtils.shortgmsg(context, "请选择是否紧急");
									}
								} else {
									ToastUtils.shortgmsg(context, "描述不能为空");
								}
							} else {
								ToastUtils.shortgmsg(context, "预计时间不能小于当前时间");
							}
						} else {
							ToastUtils.shortgmsg(context, "名称不能为空");
						}
					} else {
						ToastUtils.shortgmsg(context, "原因不能为空");
					}
				} else {
					ToastUtils.shortgmsg(context, "请选择专业");
				}
			} else {
				ToastUtils.shortgmsg(context, "请选择新建类型");
			}
		} else {
			ToastUtils.shortgmsg(context, "小区ID为空");
		}
	}

	private void bindListener()
	{
		iv_back_setup_change.setOnClickListener(this);
		tv_cancle_setup_change.setOnClickListener(this);
		tv_change_setup_change.setOnClickListener(this);
		tv_negotiate_setup_change.setOnClickListener(this);
		tv_visa_setup_change.setOnClickListener(this);
		edt_change_floor_setup_change.setOnClickListener(this);
		iv_switch_setup_change.setOnClickListener(this);
		rl_design_table.setOnClickListener(this);
		btn_submit_setup_change.setOnClickListener(this);
		tv_eapandtime_setup.setOnClickListener(this);
		tv_maojor.setOnClickListener(this);
		tv_reason.setOnClickListener(this);
		iv_take_photo.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		mRlChooseMajor.setOnClickListener(this);
		mRlReason.setOnClickListener(this);
		mRlChooseBg.setOnClickListener(this);
		mRlChooseLeader.setOnClickListener(this);
		mRlInputName.setOnClickListener(this);
		mRlInputDescribe.setOnClickListener(this);
		// Maps the radio buttons to specialty codes. Building is "1", decoration "2", electrical
		// "3", plumbing "4" and all "0".
		rg_major_setup_change.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.rb_building_setup_change:// 建筑
					specialty = "1";
					break;
				case R.id.rb_decorate_setup_change:// 装修
					specialty = "2";
					break;
				case R.id.rb_electrical_setup_change:// 电气
					specialty = "3";
					break;
				case R.id.rb_plumbing_setup_change:// 给排水
					specialty = "4";
					break;
				case R.id.rb_all_setup_change:// 全部
					specialty = "0";
					break;
				}

			}
		});
		tpv_expandtime_setup.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time)
			{
				tv_eapandtime_setup.setText(time.substring(0, 17));
				// except_time always holds the createTime form of the picked time, which is what
				// the uploads compare and send.
				except_time = TimeTools.createTime(time);
			}
		});
		mAddFujian.setOnAddListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Opens the system picker for any openable file. Its result comes back under
				// TO_PICK_FUJIAN.
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				innerIntent.setType("*/*"); // 无类型限制
				innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(innerIntent, TO_PICK_FUJIAN);
			}
		});
		mShowFujian.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				
				Util.showDialog(context, "确认删除", "是", "否", new DialogButtonOnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Marks a server file for deletion. Its fileId must parse as an integer,
						// and the list is rebound so positions match the remaining files.
						if(showFileList!=null&&showFileList.size()!=0){
							String fileID = showFileList.get(position).fileId;
							delFilss.add(Integer.parseInt(fileID));
							showFileList.remove(position);
							mShowFujian.setData(SetUpChangeActivity.this, (List)showFileList, false, false,0);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 is the project picker. The new selection replaces the old one.
		if (resultCode == RESULT_OK && requestCode == 1) {

			if (projectIds != null || projectIds.size() != 0) {
				projectIds.clear();
			}
			// id is a comma-separated list, for example "12,15". Unlike parseData, empty pieces
			// are not skipped, so every piece must parse as an integer.
			String id = intent.getStringExtra("id");
			String names = intent.getStringExtra("name");
			String[] s = id.split(",");
			for (int i = 0; i < s.length; i++) {
				projectIds.add(Integer.valueOf(s[i]));
			}

			edt_change_floor_setup_change.setText(names);
			edt_change_floor_setup_change.setVisibility(View.VISIBLE);
		} else if (resultCode == RESULT_OK && requestCode == CHOOSEMAJOR) {
			specialty = intent.getStringExtra("specialty");
			specialty_name = intent.getStringExtra("specialty_name");
			tv_maojor.setText(specialty_name);
			tv_maojor.setVisibility(View.VISIBLE);
		} else if (resultCode == RESULT_OK && requestCode == REASON) {
			reason = intent.getStringExtra("reason");
			tv_reason.setText(reason);
			tv_reason.setVisibility(View.VISIBLE);
		} else if (resultCode == RESULT_OK && requestCode == PEOPLE) {
			// 选择审批人后->返回
			tv_app_name.setText(intent.getStringExtra("to_user_name"));
			approver_id = intent.getStringExtra("to_user_id");
			
			// The approver's unit is stored together with the approver. addNewTask rejects an
			// approver from another unit.
			approver_unit_id = intent.getStringExtra("to_user_unit_id");
			tv_app_name.setVisibility(View.VISIBLE);
		} else if (resultCode == RESULT_OK && requestCode == TO_PICK_PHOTO && intent != null) {
			final ArrayList<String> pickPath = intent.getStringArrayListExtra("picker_result");
			if (Util.isListNotNull(pickPath)) {
				// A single photo offers marking. The first listener adds it unmarked; the second
				// opens the marking screen, whose result returns under TO_MARK_PIC. A multi-select
				// is added unmarked.
				if (pickPath.size() == 1) {// 说明只选择了一张
					final String path = pickPath.get(0);
					Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {
							paths.add(path);
							// 直接上传
							addPicToList(path);
						}
					}, new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {
							// 去标记图片
							Intent intent = new Intent(context, BasePicMarkActivity.class);
							intent.putExtra("path", path);
							startActivityForResult(intent, TO_MARK_PIC);
						}
					});
				} else {// 说明选择了多张
					for (String path : pickPath) {
						paths.add(path);
						addPicToList(path);
					}
				}
			}

		} else if (TO_MARK_PIC == requestCode && resultCode == RESULT_OK && intent != null) {// 图片标记结束,并且保存到本地成功.
			// Only the first path of the marked result is used.
			List<String> picListPath = (List<String>) intent.getSerializableExtra("picPathList");
			String markPicPath = picListPath.get(0);
			paths.add(markPicPath);
			addPicToList(markPicPath);
		} else if (requestCode == TO_PICK_FUJIAN && resultCode == RESULT_OK) {
			// The path is resolved from the returned Uri. The upload reads mAddFujian.fileList, so
			// adding the file to mAddFujian is what makes it part of the upload.
			Uri uri = intent.getData();
			String path = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);// 选择出来的文件地址
			TaskUploadFile taskFile = new TaskUploadFile();
			taskFile.mime = path;
			UtilLog.e("tag", "当前附件地址"+path);
			taskFile.type = Util.getFileShowType(path);
			taskFile.typeList = 2;
			DefineFile file = new DefineFile();
			file.name = Util.splitFileName(path);
			file.isCanSelect = false;
			file.mime = path;
			file.type = 1;
			file.iconResId = Util.getFileFujianType(path);
			fujianFileList.add(taskFile);
			mAddFujian.addData(file);
			
		}
	}

	private void addPicToList(final String picturePath)
	{
		new BitmapUtils(context);
		final View inflate = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
		ImageView ivContent = (ImageView) inflate.findViewById(R.id.iv_task_content);
		 final ImageView isupload = (ImageView) inflate.findViewById(R.id.iv_is_upload_sign);
		// Each thumbnail is 60 dp square with a 10 dp right margin.
		LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		ivLp.rightMargin = Util.dip2px(context, 10);
		ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
		if (picturePath.startsWith("http")) {
			BitmapUtils utils = new BitmapUtils(getApplicationContext());
			utils.configDefaultLoadFailedImage(R.drawable.notpivture);
			utils.display(ivContent, picturePath);
			isupload.setVisibility(View.VISIBLE);
		} else {
			ImageLoader.getInstance().displayImage("file://" + picturePath, ivContent);
			isupload.setVisibility(View.INVISIBLE);
		}
		inflate.setTag(ll_photo_list.getChildCount() - 1);
		inflate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", picturePath);
				startActivity(intent);
			}
		});
		inflate.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Util.showDialog(context, "确认删除", "是", "否", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						ll_photo_list.removeView(inflate);
						// A server image is matched by URL and its id recorded in delImgs. A local
						// image is dropped from paths, so it is not uploaded.
						if (picturePath.startsWith("http")) {
							for (int i = 0; i < mainTask.imgs.size(); i++) {
								if (mainTask.imgs.get(i).mime.equals(picturePath)) {
									delImgs.add(Integer.parseInt(mainTask.imgs.get(i).bqq_main_task_mime_id));
									break;
								}
							}
						} else {
							paths.remove(picturePath);
							for (int i = 0; i < ll_photo_list.getChildCount() - 1; i++) {
								ll_photo_list.getChildAt(i).setTag(i);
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
		ll_photo_list.addView(inflate, ivLp);
	}

	/**
	 * Looks up every view and sets the title from the intent when one was passed.
	 */
	private void bindViews()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		iv_back_setup_change = (ImageView) findViewById(R.id.iv_back_setup_change);
		tv_cancle_setup_change = (TextView) findViewById(R.id.tv_cancle_setup_change);
		tv_change_setup_change = (TextView) findViewById(R.id.tv_change_setup_change);
		tv_negotiate_setup_change = (TextView) findViewById(R.id.tv_negotiate_setup_change);
		tv_visa_setup_change = (TextView) findViewById(R.id.tv_visa_setup_change);
		rg_major_setup_change = (RadioGroup) findViewById(R.id.rg_major_setup_change);
		edt_change_name_setup_change = (EditText) findViewById(R.id.edt_change_name_setup_change);
		tv_eapandtime_setup = (TextView) findViewById(R.id.tv_eapandtime_setup);
		tpv_expandtime_setup = (TimePickerView) findViewById(R.id.tpv_expandtime_setup);
		edt_change_desc_setup_change = (EditText) findViewById(R.id.edt_change_desc_setup_change);
		iv_switch_setup_change = (ImageView) findViewById(R.id.iv_switch_setup_change);
		btn_submit_setup_change = (Button) findViewById(R.id.btn_submit_setup_change);
		rl_design_table = (RelativeLayout) findViewById(R.id.rl_design_table);
		edt_change_floor_setup_change = (EditText) findViewById(R.id.edt_change_floor_setup_change);
		tv_maojor = (TextView) findViewById(R.id.tv_maojor);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_app_name = (TextView) findViewById(R.id.tv_app_name);
		ll_setup = (LinearLayout) findViewById(R.id.ll_setup);
		iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
		ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
		mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);
		mAddFujian.setActivity(activity);
		mShowFujian = (FujianView) findViewById(R.id.fv);
		btn_save = (Button) findViewById(R.id.bnt_save);
		mRlChooseMajor = (RelativeLayout) findViewById(R.id.rl_choose_major);
		mRlReason = (RelativeLayout) findViewById(R.id.rl_reasonn);
		mRlChooseBg = (RelativeLayout) findViewById(R.id.rl_choose_pg);
		mRlChooseLeader = (RelativeLayout) findViewById(R.id.rl_choose_leader);
		mRlInputName = (RelativeLayout) findViewById(R.id.rl_input_name);
		mRlInputDescribe = (RelativeLayout) findViewById(R.id.rl_input_describe);
		initDailogView();
	}

	/**
	 * Builds the shared input dialog once. Its cancel and OK buttons route to this activity's
	 * onClick through the bt_cancel and bt_ok ids.
	 */
	private void initDailogView() {
		mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_materiel, null);
		mDialogTitle = (TextView) mDialogView.findViewById(R.id.tv_dialog_title);
		mDialogEditInfo = (EditText) mDialogView.findViewById(R.id.edt_content);
		mDialogView.findViewById(R.id.bt_cancel).setOnClickListener(this);
		mDialogView.findViewById(R.id.bt_ok).setOnClickListener(this);
	}

}
