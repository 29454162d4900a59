package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.MyTaskUploadResult.InspectFile;
import com.mellania.ejianli.bean.MyTaskUploadResult.TemplateMimes;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddFujainRecycleView;
import com.mellania.ejianli.ui.jlhl.task.view.ArchiveHistoryPop;
import com.mellania.ejianli.ui.newhostory.NewDataListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.FujianView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSelectGuidangFileListActivity extends BaseActivity {

	private ScrollView sv;
	private FujianView fv_baoyanziliao, fv_baoyanbiao, afv, fv_gongzuoyaodian, fv_baoyanMoban, fv_gzbg;
	private AddFileView adv;
	private AddFujainRecycleView afrv;
	private MyTaskUploadResult myTaskUploadResult;
	/**
	 * Request code used to recognise the result from NewDataListActivity.
	 */
	private final int TO_GUIDANG = 0;
	private String template_type_name, pathName, custom_name, template_type_id, from, branch_subitem_id, custom_id;
	private LinearLayout ll_select_guidangfang, ll_main;
	private TextView tv_select_guidangfang, tv_number;
	private CardView cv_show;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_task_select_guidang_file_list);
		// fetchIntent must run before initDatas and netNumArchive, because both read
		// myTaskUploadResult.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		// History is loaded asynchronously after the sections are filled. Until it arrives,
		// archiveHistoryPop stays null and tapping cv_show does nothing.
		netNumArchive();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		myTaskUploadResult = (MyTaskUploadResult) intent.getSerializableExtra("myTaskUploadResult");
		from = intent.getStringExtra("from");
	}

	private void bindViews() {
		sv = (ScrollView) findViewById(R.id.sv);
		ll_select_guidangfang = (LinearLayout) findViewById(R.id.ll_select_guidangfang);
		tv_select_guidangfang = (TextView) findViewById(R.id.tv_select_guidangfang);
		adv = (AddFileView) findViewById(R.id.adv);
		fv_gongzuoyaodian = (FujianView) findViewById(R.id.fv_gongzuoyaodian);
		fv_gzbg = (FujianView) findViewById(R.id.fv_gzbg);
		fv_baoyanziliao = (FujianView) findViewById(R.id.fv_baoyanziliao);
		fv_baoyanbiao = (FujianView) findViewById(R.id.fv_baoyanbiao);
		fv_baoyanMoban = (FujianView) findViewById(R.id.fv_baoyanMoban);
		// The template section is always hidden on this screen.
		fv_baoyanMoban.setVisibility(View.GONE);
		afv = (FujianView) findViewById(R.id.atv_fj);
		afrv = (AddFujainRecycleView) findViewById(R.id.afrv);
		afrv.setTvLeftDownName("报验文件附件");
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		cv_show = (CardView) findViewById(R.id.cv_show);
		tv_number = (TextView) findViewById(R.id.tv_number);
	}

	private void initDatas() {
		setBaseTitle("选择归档文件");

		if (Util.isListNotNull(myTaskUploadResult.files)) {
			if (Util.isListNotNull(myTaskUploadResult.files)) {

				List<DefineFile> mlist = new ArrayList<DefineFile>();// 图片视频附件数据
				List<DefineFile> fujianlist = new ArrayList<DefineFile>();
				boolean ispic = false, isvideo = false, isaudio = false, isfujian = false;
				for (int i = 0; i < myTaskUploadResult.files.size(); i++) {
					TaskUploadFile taskuploadFile = myTaskUploadResult.files.get(i);
					// The flags set below tell adv which media sections to show. A file whose type
					// is none of 1, 2 or 3 is still added to mlist, but it raises no flag.
					if (taskuploadFile.upload_type == 2) {// 图片视频或者音频附件
						if ((Util.getFileType(taskuploadFile.mime) == 1) && taskuploadFile.upload_type == 2) {// 图片
							ispic = true;
						} else if ((Util.getFileType(taskuploadFile.mime) == 2) && taskuploadFile.upload_type == 2) {// 视频
							isvideo = true;
						} else if ((Util.getFileType(taskuploadFile.mime) == 3) && taskuploadFile.upload_type == 2) {// 语音
							isaudio = true;
						}
						DefineFile mDefineFile = new DefineFile();
						mDefineFile.mime = taskuploadFile.mime;
						mDefineFile.name = taskuploadFile.name;
						// A task_mime_id of 0 leaves fileId unset. On confirm, such a file is then
						// collected by its mime path into a local list instead of being sent to
						// the server by id.
						if (taskuploadFile.task_mime_id != 0) {
							mDefineFile.fileId = taskuploadFile.task_mime_id + "";
						}
						// An entry can be selected only if it has no template_type_id and is not
						// already archived. Otherwise it shows the archive icon and stays locked.
						// The other sections below follow the same rule.
						if (StringUtil.isNullOrEmpty(taskuploadFile.template_type_id) && (!taskuploadFile.isGuidang)) {
							mDefineFile.isCanSelect = true;

						} else {
							mDefineFile.leftBottomResId = R.drawable.pic_guidang_icon;
							mDefineFile.isCanSelect = false;
						}
						mlist.add(mDefineFile);
					} else {// 代表附件
						DefineFile mDefineFile = new DefineFile();
						mDefineFile.mime = taskuploadFile.mime;
						mDefineFile.name = taskuploadFile.name;
						if (taskuploadFile.task_mime_id != 0) {
							mDefineFile.fileId = taskuploadFile.task_mime_id + "";
						}
						if (StringUtil.isNullOrEmpty(taskuploadFile.template_type_id) && (!taskuploadFile.isGuidang)) {
							mDefineFile.isCanSelect = true;

						} else {
							mDefineFile.leftBottomResId = R.drawable.pic_guidang_icon;
							mDefineFile.isCanSelect = false;
						}
						mDefineFile.iconResId = Util.getFileFujianTypeByType(Util.getFileShowType(taskuploadFile.mime));
						fujianlist.add(mDefineFile);
						isfujian = true;
					}
				}
				if (isfujian) {
					afv.setVisibility(View.VISIBLE);
					afv.setData(TaskSelectGuidangFileListActivity.this, fujianlist, true, false, 0);
					afv.setCopyButtonVisivble(View.GONE);

				} else {
					afv.setVisibility(View.GONE);
				}
				adv.setVisibility(View.VISIBLE);
				adv.setPicType(false, false, true, false);
				adv.setShipinType(false, false, true, false);
				adv.setYinpinType(false, false, true, false);
				adv.setDataType(TaskSelectGuidangFileListActivity.this, mlist, ispic, isvideo, isaudio);
			} else {
				adv.setVisibility(View.GONE);
				afv.setVisibility(View.GONE);
			}

		} else {
			adv.setVisibility(View.GONE);
			afv.setVisibility(View.GONE);
		}

		if (Util.isListNotNull(myTaskUploadResult.inspectTemplateMimes)) {
			List<DefineFile> list = new ArrayList<DefineFile>();
			for (int i = 0; i < myTaskUploadResult.inspectTemplateMimes.size(); i++) {
				InspectFile inspectTemplateMimes = myTaskUploadResult.inspectTemplateMimes.get(i);
				DefineFile mdf = new DefineFile();
				mdf.mime = inspectTemplateMimes.mime;
				mdf.type = inspectTemplateMimes.type;
				mdf.name = inspectTemplateMimes.name;
				// Here fileId is always set, so an id of 0 becomes "0". Every selected entry from
				// these sections is therefore sent to the server by id.
				mdf.fileId = inspectTemplateMimes.task_mime_id + "";
				if (!StringUtil.isNullOrEmpty(inspectTemplateMimes.template_type_id)) {
					mdf.leftBottomResId = R.drawable.pic_guidang_icon;
					mdf.isCanSelect = false;
				} else {
					mdf.isCanSelect = true;
				}
				list.add(mdf);
			}
			if (Util.isListNotNull(list)) {
				fv_baoyanbiao.setText("报验表");
				fv_baoyanbiao.setVisibility(View.VISIBLE);
				fv_baoyanbiao.setData(this, list, true, false, 0);
				fv_baoyanbiao.setCopyButtonVisivble(View.GONE);
			} else {
				fv_baoyanbiao.setVisibility(View.GONE);
			}
		} else {
			fv_baoyanbiao.setVisibility(View.GONE);
		}

		// 报验资料赋值
		if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
			List<DefineFile> list = new ArrayList<DefineFile>();
			List<DefineFile> list2 = new ArrayList<DefineFile>();
			List<DefineFile> list3 = new ArrayList<DefineFile>();
			for (int i = 0; i < myTaskUploadResult.inspectFiles.size(); i++) {
				InspectFile inspectTemplateMimes = myTaskUploadResult.inspectFiles.get(i);
				if ((!(inspectTemplateMimes.type == 15)) && (!(inspectTemplateMimes.type == 6))) {// 跳过类型为15和6的文件
					DefineFile mdf = new DefineFile();
					mdf.mime = inspectTemplateMimes.mime;
					mdf.name = inspectTemplateMimes.name;
					mdf.fileId = inspectTemplateMimes.task_mime_id + "";
					mdf.upload_type = inspectTemplateMimes.upload_type;
					mdf.mimeType = Util.getFileType(inspectTemplateMimes.mime);
					if (!StringUtil.isNullOrEmpty(inspectTemplateMimes.template_type_id)) {
						mdf.leftBottomResId = R.drawable.pic_guidang_icon;
						mdf.isCanSelect = false;
					} else {
						mdf.isCanSelect = true;
					}
					// "1" goes to the other-file list and "2" to the picture list with its
					// thumbnail. Entries with any other value land only in list, which is shown
					// only when the current unit is not Shigongfang.
					if (("1").equals(inspectTemplateMimes.upload_type)) {
						list3.add(mdf);

					} else if (("2").equals(inspectTemplateMimes.upload_type)) {
						mdf.thumbnail = inspectTemplateMimes.thumbnail;
						list2.add(mdf);
					}
					list.add(mdf);
				}
			}
			if (Util.isCurrentUnitIsShigongfang(activity)) {
				if (list2.size() > 0 || list3.size() > 0) {
					afrv.setAddVisible(View.GONE);
					afrv.setPdfCode(0, false);
					afrv.setCanCheck(true);
					// Each half of afrv is hidden when its list is empty, so only sections with
					// content appear.
					int Visible1 = list2.size() == 0 ? View.GONE : View.VISIBLE;
					int Visible2 = list3.size() == 0 ? View.GONE : View.VISIBLE;
					afrv.setVisible(Visible1, Visible2);
					afrv.setData(list2, list3);
				} else {
					afrv.setVisibility(View.GONE);
				}
			} else {
				afrv.setVisibility(View.GONE);
				if (Util.isListNotNull(list)) {
					fv_baoyanziliao.setText("报验资料");
					fv_baoyanziliao.setVisibility(View.VISIBLE);
					fv_baoyanziliao.setData(this, list, true, false, 0);
					fv_baoyanziliao.setCopyButtonVisivble(View.GONE);
				} else {
					fv_baoyanziliao.setVisibility(View.GONE);
				}
			}
		} else {
			afrv.setVisibility(View.GONE);
			fv_baoyanziliao.setVisibility(View.GONE);
		}

		// 监理有工作要点赋值
		if (Util.isListNotNull(myTaskUploadResult.workPointTemplateMimes) && TextUtils.isEmpty(from)) {
			List<DefineFile> list = new ArrayList<DefineFile>();
			for (int i = 0; i < myTaskUploadResult.workPointTemplateMimes.size(); i++) {
				TemplateMimes workTemplateMimes = myTaskUploadResult.workPointTemplateMimes.get(i);
				DefineFile mdf = new DefineFile();
				mdf.mime = workTemplateMimes.mime;
				mdf.name = workTemplateMimes.name;
				mdf.fileId = workTemplateMimes.task_mime_id + "";
				if (!StringUtil.isNullOrEmpty(workTemplateMimes.template_type_id)) {
					mdf.leftBottomResId = R.drawable.pic_guidang_icon;
					mdf.isCanSelect = false;
				} else {
					mdf.isCanSelect = true;
				}
				list.add(mdf);
			}
			if (Util.isListNotNull(list)) {
				fv_gongzuoyaodian.setText("工作要点");
				fv_gongzuoyaodian.setVisibility(View.VISIBLE);
				fv_gongzuoyaodian.setData(this, list, true, false, 0);
				fv_gongzuoyaodian.setCopyButtonVisivble(View.GONE);
			} else {
				fv_gongzuoyaodian.setVisibility(View.GONE);
			}
		} else {
			fv_gongzuoyaodian.setVisibility(View.GONE);
		}

		// 监理有工作表格赋值
		if (Util.isListNotNull(myTaskUploadResult.workTemplateMimes)) {
			List<DefineFile> list = new ArrayList<DefineFile>();
			for (int i = 0; i < myTaskUploadResult.workTemplateMimes.size(); i++) {
				TemplateMimes workTemplateMimes = myTaskUploadResult.workTemplateMimes.get(i);
				DefineFile mdf = new DefineFile();
				mdf.mime = workTemplateMimes.mime;
				mdf.name = workTemplateMimes.name;
				mdf.fileId = workTemplateMimes.task_mime_id + "";
				if (!StringUtil.isNullOrEmpty(workTemplateMimes.template_type_id)) {
					mdf.leftBottomResId = R.drawable.pic_guidang_icon;
					mdf.isCanSelect = false;
				} else {
					mdf.isCanSelect = true;
				}
				list.add(mdf);
			}
			if (Util.isListNotNull(list)) {
				fv_gzbg.setText("工作表格");
				fv_gzbg.setVisibility(View.VISIBLE);
				fv_gzbg.setData(this, list, true, false, 0);
				fv_gzbg.setCopyButtonVisivble(View.GONE);
			} else {
				fv_gzbg.setVisibility(View.GONE);
			}
		} else {
			fv_gzbg.setVisibility(View.GONE);
		}
		// The scroll is posted so it runs after the sections filled above are laid out. Called
		// directly, it would act on the old layout.
		handler.post(new Runnable() {
			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	private void bindListeners() {
		ll_select_guidangfang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String project_id = SpUtils.getInstance(context).getString("project_id", "");
				Intent intent = new Intent(context, NewDataListActivity.class);
				intent.putExtra("project_id", project_id);
				intent.putExtra("isFromGuidang", true);
				startActivityForResult(intent, TO_GUIDANG);
			}
		});
		cv_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (archiveHistoryPop != null) {
					archiveHistoryPop.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The target fields are overwritten from any OK result with data. The label and the
		// confirm text change only when isFromGuidang is true.
		if (requestCode == TO_GUIDANG && resultCode == RESULT_OK && data != null) {
			boolean isFromGuidang = data.getBooleanExtra("isFromGuidang", false);
			template_type_name = data.getStringExtra("template_type_name");
			pathName = data.getStringExtra("pathName");
			template_type_id = data.getStringExtra("template_type_id");
			branch_subitem_id = data.getStringExtra("branch_subitem_id");
			custom_id = data.getStringExtra("custom_id");
			custom_name = data.getStringExtra("custom_name");

			if (isFromGuidang) {
				tv_select_guidangfang.setText(pathName);
				setRight1Text("确定");// 完成
			}
		}

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<String> objectList = new ArrayList<String>();
		List<String> guidangLocalFileMimeList = new ArrayList<String>();// 选中的需要本地归档的文件地址
		List<String> guidangLocalFileMimeListFJ = new ArrayList<String>();// 附件中需要本地归档的文件地址
		List<String> guidangLocalFileImageListBYZL = new ArrayList<String>();// 报验资料中的图片文件地址
		List<String> guidangLocalFileOtherListBYZL = new ArrayList<String>();// 报验资料中的其他文件地址
		// adv files with a server id are sent by id; those without one are returned by mime path.
		if (Util.isListNotNull(adv.getAllSelectFileList())) {

			for (DefineFile mdf : adv.getAllSelectFileList()) {
				if (!StringUtil.isNullOrEmpty(mdf.fileId)) {
					objectList.add(mdf.fileId);
				} else {
					// 添加到本地需要归档的文件地址集合
					guidangLocalFileMimeList.add(mdf.mime);
				}
			}
		}
		if (Util.isListNotNull(afv.getSelectFileList())) {
			for (DefineFile mdf : afv.getSelectFileList()) {
				if (!StringUtil.isNullOrEmpty(mdf.fileId)) {
					objectList.add(mdf.fileId);
				} else {
					// 添加到本地需要归档的文件地址集合
					guidangLocalFileMimeListFJ.add(mdf.mime);
				}
			}
		}
		// Must branch on the same condition as initDatas, because only one of afrv and
		// fv_baoyanziliao was filled. In this branch a file with an id is sent to the server and
		// also added to a local list.
		if (Util.isCurrentUnitIsShigongfang(activity)) {
			if (Util.isListNotNull(afrv.getSelectFileList())) {
				for (DefineFile mdf : afrv.getSelectFileList()) {
					if (!StringUtil.isNullOrEmpty(mdf.fileId)) {
						objectList.add(mdf.fileId);
					}
					// upload_type is a String here. Only "1" counts as an other-type file; any
					// other value, including null, goes to the image list.
					if (("1").equals(mdf.upload_type)) {// 该条数据为其他类型文件
						guidangLocalFileOtherListBYZL.add(mdf.mime);
					} else {
						// 添加到本地需要归档的文件地址集合
						guidangLocalFileImageListBYZL.add(mdf.mime);
					}
				}
			}
		} else {
			// 添加报验资料文件进入集合
			if (Util.isListNotNull(fv_baoyanziliao.getSelectFileList())) {
				for (DefineFile mdf : fv_baoyanziliao.getSelectFileList()) {
					if (!StringUtil.isNullOrEmpty(mdf.fileId)) {
						objectList.add(mdf.fileId);
					}
				}
			}
		}
		// 添加报验表文件进入集合
		if (Util.isListNotNull(fv_baoyanbiao.getSelectFileList())) {
			for (DefineFile mdf : fv_baoyanbiao.getSelectFileList()) {
				if (!StringUtil.isNullOrEmpty(mdf.fileId)) {
					objectList.add(mdf.fileId);
				}
			}
		}
		// 添加报验模板表文件进入集合
		if (Util.isListNotNull(fv_baoyanMoban.getSelectFileList())) {
			for (DefineFile mdf : fv_baoyanMoban.getSelectFileList()) {
				if (!StringUtil.isNullOrEmpty(mdf.fileId)) {
					objectList.add(mdf.fileId);
				}
			}
		}
		// 监理有工作要点
		if (Util.isListNotNull(fv_gongzuoyaodian.getSelectFileList())) {
			for (DefineFile mdf : fv_gongzuoyaodian.getSelectFileList()) {
				if (!StringUtil.isNullOrEmpty(mdf.fileId)) {
					objectList.add(mdf.fileId);
				}
			}
		}
		// 监理有工作表单
		if (Util.isListNotNull(fv_gzbg.getSelectFileList())) {
			for (DefineFile mdf : fv_gzbg.getSelectFileList()) {
				if (!StringUtil.isNullOrEmpty(mdf.fileId)) {
					objectList.add(mdf.fileId);
				}
			}
		}
		// If nothing at all is selected, only a toast is shown and the screen stays open.
		if (Util.isListNotNull(objectList) || Util.isListNotNull(guidangLocalFileMimeList)
				|| Util.isListNotNull(guidangLocalFileMimeListFJ) || Util.isListNotNull(guidangLocalFileImageListBYZL)
				|| Util.isListNotNull(guidangLocalFileOtherListBYZL)) {
			guidang(objectList, guidangLocalFileMimeList, guidangLocalFileMimeListFJ, guidangLocalFileImageListBYZL,
					guidangLocalFileOtherListBYZL);
		} else {
			ToastUtils.shortgmsg(context, "当前没有选中归档文件");
		}
	}

	private void guidang(List<String> objectList, final List<String> guidangLocalFileMimeList,
			List<String> guidangLocalFileMimeListFJ, final List<String> guidangLocalFileImageListBYZL,
			final List<String> guidangLocalFileOtherListBYZL) {
		// When no selected file has a server id, no request is made. The local file paths and
		// selection indexes go straight back to the caller in the result intent, and this screen
		// closes.
		if (!Util.isListNotNull(objectList)) {
			Intent intent = new Intent();
			intent.putExtra("guidangLocalFileMimeList", (Serializable) guidangLocalFileMimeList);
			intent.putExtra("guidangLocalFileMimeListFJ", (Serializable) guidangLocalFileMimeListFJ);
			intent.putExtra("guidangLocalFileImageListBYZL", (Serializable) guidangLocalFileImageListBYZL);
			intent.putExtra("guidangLocalFileOtherListBYZL", (Serializable) guidangLocalFileOtherListBYZL);
			intent.putExtra("guidang_template_type_id", template_type_id);
			if (!TextUtils.isEmpty(custom_id)) {
				intent.putExtra("custom_id", custom_id);
			}
			intent.putExtra("guidang_template_type_name", pathName);
			if (!TextUtils.isEmpty(branch_subitem_id)) {
				intent.putExtra("branch_subitem_id", branch_subitem_id);
			}
			// The selection indexes go back with the paths so the caller can match them to its own
			// lists.
			intent.putExtra("guidangSelectIndexList", (Serializable) adv.getAllSelctIndexList());
			intent.putExtra("guidangSelectIndexListFj", (Serializable) afv.getSelectFileListIndex());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// The token is read with a null default and is sent as the Authorization header
			// unchanged.
			String token = SpUtils.getInstance(context).get("token", null);
			// The dialog is dismissed in both onFailure and onSuccess, so it closes whatever the
			// outcome.
			final Dialog dialog = Util.createProgressDialog(context, "正在...");
			Util.showDialog(dialog, context);
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", token);
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("project_task_id", myTaskUploadResult.project_task_id);
			paramMap.put("template_type_id", template_type_id);
			// The ids are sent as the List's toString form, not as a JSON array. For example, ids
			// 12 and 34 become the string "[12, 34]".
			paramMap.put("task_mime_ids", objectList.toString());
			if (!TextUtils.isEmpty(custom_id)) {
				paramMap.put("template_type_custom_id", custom_id);
			}

			if (!TextUtils.isEmpty(branch_subitem_id)) {
				paramMap.put("branch_subitem_id", branch_subitem_id);
			}
			Gson gson = new Gson();
			String jsonObj = gson.toJson(paramMap);
			// UTF-8 is always supported by Java, so in practice this catch is never reached.
			try {
				params.setBodyEntity(new StringEntity(jsonObj, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.setTaskMimeTemplateType, params, new RequestCallBack<String>() {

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
				public void onSuccess(ResponseInfo<String> info) {
					try {
						dialog.dismiss();
						JSONObject jso = new JSONObject(info.result);
						String errcode = jso.getString("errcode");
						String msg = jso.getString("msg");
						UtilLog.e("tag", msg);
						// Only errcode 200 closes the screen. Any other code shows the server's
						// msg and keeps the screen open, so the user can confirm again.
						if (Integer.parseInt(errcode) == 200) {
							ToastUtils.shortgmsg(context, "归档成功");
							Intent intent = new Intent();
							intent.putExtra("guidangLocalFileMimeList", (Serializable) guidangLocalFileMimeList);
							intent.putExtra("guidang_template_type_id", template_type_id);
							intent.putExtra("guidangSelectIndexList",
									(Serializable) adv.getAllSelctIndexList());
							// is_need_requst marks this as the server-archived path. The
							// local-only result sent from the branch above never carries it.
							intent.putExtra("is_need_requst", true);
							intent.putExtra("guidangLocalFileImageListBYZL", (Serializable) guidangLocalFileImageListBYZL);
							intent.putExtra("guidangLocalFileOtherListBYZL", (Serializable) guidangLocalFileOtherListBYZL);
							if (!TextUtils.isEmpty(custom_id)) {
								intent.putExtra("guidang_template_type_name", pathName);
								intent.putExtra("custom_id", custom_id);
							} else {
								intent.putExtra("guidang_template_type_name", pathName);
							}
							intent.putExtra("guidangSelectIndexList", (Serializable) adv.getAllSelctIndexList());
							intent.putExtra("guidangSelectIndexListFj", (Serializable) afv.getSelectFileListIndex());
							setResult(RESULT_OK, intent);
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
	}

	List<ArchiveHistoryPop.GetTaskSetArchivesBean.MsgBean.ArchivesBean> archives = new ArrayList<ArchiveHistoryPop.GetTaskSetArchivesBean.MsgBean.ArchivesBean>();// 历史归档文件
	ArchiveHistoryPop archiveHistoryPop;

	private void netNumArchive() {
		new ArchiveHistoryPop.GetTaskSetArchivesNet(context) {
			@Override
			public void success(ArchiveHistoryPop.GetTaskSetArchivesBean bean) {
				archives = bean.msg.archives;// 历史归档地址
				// With no history, the popup is never created and the count shows 0.
				if (!Util.isListNotNull(archives)) {
					tv_number.setText("共找到相关结果 0 个");
				} else {
					archiveHistoryPop = new ArchiveHistoryPop(activity, archives) {

						@Override
						public void getChoseBean(ArchiveHistoryPop.GetTaskSetArchivesBean.MsgBean.ArchivesBean bean) {
							// The history popup writes the same target fields as onActivityResult.
							// Whichever choice the user made last decides where the files are
							// archived.
							pathName = bean.template_type_full_name + "\"" + "/"
									+ bean.branch_subitem_full_name;
							template_type_name = bean.template_type_full_name;
							template_type_id = bean.template_type_id;
							branch_subitem_id = bean.branch_subitem_id;
							custom_id = bean.template_type_custom_id;
							tv_select_guidangfang.setText(pathName);
							setRight1Text("确定");// 完成
						}
					};
					tv_number.setText("共找到相关结果 " + archives.size() + " 个");
				}
			}
		}.net(myTaskUploadResult.project_task_id);

	}
}
