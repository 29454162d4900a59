package com.mellania.ejianli.ui.jianlijibao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MobanListInfo;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.entity.JianlIjIBaoDeatilResponse;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.net.GetTemplateWithLatestDataNet;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddJianLiJibaoActivity extends BaseActivity {
	private Dialog gzydSelectDialog;
	private AddFileView mAddFileView;
	private EditText mEditComment;
	private View mJianliJiBao;

	private int mSubmitType = 0;
	private String mCommentStr;
	private String mReportId;
	private String mProjectgroupId;
	private int mStatus;
	private String mCurrentUserId;

	private ArrayList<String> nDelMimeIds = new ArrayList<String>();
	private String token;
	private String templatesUrl;
	private String templateTypeName, templateTypeId, branchSubitemName;// 模板类型名称、模板类型id和分部分项名称
	private int taskMimeId;
	private int insertUser;
	private boolean mIsAddReport = false;
	private String user_id;
	private LinearLayout ll_item;
	private TextView tv_moban_name;
	private String templatesName;
	private ImageView iv_moban;
	private String tableEditorUrl;
	private String template_id;
	private String ca_status;
	private String templateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setViewTitle(R.layout.activity_jian_li_jibao);
		initIntent();
		initView();
		initData();
		initListener();
	}

	private void initIntent() {
		mReportId = getIntent().getStringExtra("reportId");
		// -1 when the caller passes no status. 1 is a draft and 2 is archived, as checked in
		// hintView.
		mStatus = getIntent().getIntExtra("status", -1);
		// 工程ID
		mProjectgroupId = getIntent().getStringExtra("projectGroupId");

	}

	private void initListener() {
		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		findViewById(R.id.ll_base_left).setOnClickListener(this);
		mJianliJiBao.setOnClickListener(this);
		ll_item.setOnClickListener(this);
		// 长按事件
		ll_item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Archived reports ignore the long press. Returning true consumes the event, so
				// the click on ll_item does not fire as well.
				if (mStatus == 2) {
					// 当前态为 已归档 时
					return true;
				}
				final DefineFile defineFile = new DefineFile();
				defineFile.template_type_id = templateTypeId;// id
				defineFile.template_type_name = templateTypeName;// 类型
				defineFile.branch_subitem_name = branchSubitemName;
				defineFile.fileId = taskMimeId + "";
				List<String> options = new ArrayList<String>();
				// Clearing a signature is offered only to the template's signer, or when no signer
				// is recorded. shwoTemplate uses the same rule for canClearSign.
				if (SpUtils.getInstance(activity).getString("user_id", "").equals(user_id) || TextUtils.isEmpty(user_id)) {
					options.add("清除签名");
				}
				if (options.size() == 0) {
					return true;
				}
				gzydSelectDialog = Util.createSelectDialog(context, "请选择", options, defineFile, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						gzydSelectDialog.dismiss();
						if (TextUtils.isEmpty(defineFile.fileId)) {
							ToastUtils.show("请先初始化文件");
						} else {
							requstClearSign(defineFile.fileId);
						}
					}
				});
				Util.showDialog(gzydSelectDialog, context);

				return true;
			}
		});
	}

	private void requstClearSign(String fileId) {

		String authToken = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);
		// The argument is the connection timeout in milliseconds, so 100000 allows 100 seconds.
		HttpUtils xUtils = new HttpUtils(100000);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authToken);
		// The project group here is read from preferences, not from mProjectgroupId, so it may
		// differ from the one passed in the intent.
		String nProject_group_id = SpUtils.getInstance(AddJianLiJibaoActivity.this).get("project_group_id", "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("projectGroupId", nProject_group_id);
		maps.put("taskMimeId", fileId);
		// Sent as "latitude,longitude" in a single string. submitInfo uses the same format.
		maps.put("location", getLocLat() + "," + getLocLon());

		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(maps), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String httpurl = ConstantUtils.clearSign;
		xUtils.send(HttpRequest.HttpMethod.PUT, httpurl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			/**
			 * 请求失败
			 */
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			/**
			 * 请求数据 成功
			 */
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errCode) == 200) {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "清除签字成功");

						ChongQingSign.INSTANCE.useYtdocs(activity);

					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_left:
			outPage();
			break;
		case R.id.ll_item:// 详情
			if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
				shwoTemplate(templatesUrl);
				return;
			}
			if (!TextUtils.isEmpty(templatesUrl)) {
				// taskMimeId 0 means no filled template file is stored yet. In that case the
				// template is fetched with the latest data for this report before it is shown.
				// Otherwise the stored file URL is opened directly.
				if (taskMimeId == 0) {
					GetTemplateWithLatestDataNet getTemplateWithLatestDataNet = new GetTemplateWithLatestDataNet(context) {
						@Override
						public void success(String url) {
							shwoTemplate(url);
						}

						@Override
						public void fail() {

						}
					};
					String project_id = SpUtils.getInstance(context).getString("project_id", "");

					getTemplateWithLatestDataNet.net(templateId, project_id, mReportId + "", "1", "112");
				} else {
					shwoTemplate(templatesUrl);

				}
				return;
			}

			// With no template URL yet, a report id must exist before templates can be listed.
			// initReportId creates the id and then calls getModule itself.
			if (TextUtils.isEmpty(mReportId)) {
				initReportId();
			} else {
				getModule();
			}

			break;
		case R.id.tv_submit:
			mSubmitType = 1;
			mCommentStr = mEditComment.getText().toString().trim();
			if (TextUtils.isEmpty(mCommentStr)) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请输入备注");
				return;
			}
			// 没有填写模板时不允许提交
			if (taskMimeId == 0) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请填写监理急报表格");
				return;
			}

			Util.showDialog(context, "监理急报", "发送后会同步到重庆市建委数字化平台，是否发送?", "取消", "发送", null, new DialogButtonOnClickListener() {
				@Override
				public void onClick(View view) {
					// If the report id is still missing, this only creates it and loads the
					// template. Nothing is submitted until the user presses again.
					if (TextUtils.isEmpty(mReportId)) {
						initReportId();
					} else {
						submitInfo(mReportId);
					}
				}
			});

			break;
		case R.id.tv_save:
			mSubmitType = 0;
			if (TextUtils.isEmpty(mReportId)) {
				initReportId();
			} else {
				mCommentStr = mEditComment.getText().toString().trim();
				if (TextUtils.isEmpty(mCommentStr)) {
					com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请输入备注");
					return;
				}
				submitInfo(mReportId);
			}
			break;

		}

	}

	public void shwoTemplate(String url) {
		// Marks that the template screen was opened, so onRestart reloads the detail with any new
		// template file or signature.
		isEditJianliJibao = true;
		Intent intent = new Intent(context, MobanDetailActivity.class);
		if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
			intent = new Intent(context, WDMobanDetailActivity.class);
			MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
			inspectFile.tableEditorUrl = tableEditorUrl;
			// An archived report opens read-only, and canClearSign is not set for it.
			if (mStatus == 2) {
				inspectFile.canEdit = false;
			} else {
				if (SpUtils.getInstance(activity).getString("user_id", "").equals(user_id) || TextUtils.isEmpty(user_id)) {
					inspectFile.canClearSign = 1;

				}else{
					inspectFile.canClearSign = 0;
				}
			}
			inspectFile.ca_status = ca_status;
			intent.putExtra("template_id", template_id);
			intent.putExtra("InspectFile", inspectFile);
			intent.putExtra("url", templatesUrl);
		} else {
			intent.putExtra("url", url);
		}
		intent.putExtra("title", templatesName);
		if (taskMimeId != 0) {
			intent.putExtra("task_mime_id", taskMimeId + "");
		}
		intent.putExtra("project_group_id", mProjectgroupId + "");
		// The same module id is sent in getModule and to GetTemplateWithLatestDataNet. All three
		// must stay equal, or the template and its stored file would belong to different modules.
		intent.putExtra("module_id", "112");
		intent.putExtra("module_foreign_id", mReportId + "");
		intent.putExtra("toSign", true);
		// This replaces the template_id extra put in the ytdocs branch, so the receiving screen
		// always gets templateId.
		intent.putExtra("template_id", templateId);
		startActivity(intent);
	}

	/**
	 * A report created by initReportId on this screen is deleted on leaving unless it was saved or
	 * submitted. mIsAddReport is true when the report id came in through the intent, or after a
	 * successful save or submit.
	 */
	private void outPage() {
		if (!TextUtils.isEmpty(mReportId)) {
			// 已有或已保存的上报直接退出，否则删除新建的上报
			if (mIsAddReport) {
				finish();
			} else {
				delReport(mReportId);
			}
		} else {
			finish();
		}
	}

	/**
	 * 初始化上报ID
	 */
	public void initReportId() {
		HttpUtils xUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addHeader("Content-Type", "application/json");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("projectGroupId", mProjectgroupId);
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(maps), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ConstantUtils.supervisionUrgentReportinit;
		final Dialog progressDialog = Util.createProgressDialog(context, "正在获取");
		progressDialog.show();

		addXUtilThread(xUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.dismiss();
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errCode.equals("200")) {
						if (!TextUtils.isEmpty(msg)) {
							JSONObject object = new JSONObject(msg);
							mReportId = object.getString("supervisionUrgentReportId");
							getModule();
						}
					} else {
						// This error code carries a people list in the full response, so the whole
						// body is parsed and shown in a dialog rather than as a toast.
						if ("270010003".equals(errCode)) {
							MsgJWpeopleListEntity jWpeopleList = JsonUtils.ToGson(responseInfo.result, MsgJWpeopleListEntity.class);
							Util.showDialogJWBAPeople(activity, jWpeopleList);
						} else {
							com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
						}
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/*
	 * <key>supervisionUrgentReportId</key> <key>delMimeIds </key> <key>imageVideos</key> <key>attachments </key>
	 * <key>location</key> <key>finish</key> 是 int 是否提交上报，是:1, 否:0 <key>comment </key>
	 */
	private void submitInfo(String supervisionUrgentReportId) {
		final Dialog progressDialog = Util.createProgressDialog(context, "正在提交...");
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("supervisionUrgentReportId", supervisionUrgentReportId);
		// 0 saves a draft and 1 submits the report. The value comes from whichever of tv_save or
		// tv_submit was pressed last.
		map.put("finish", mSubmitType);
		map.put("comment", mCommentStr);
		map.put("location", getLocLat() + "," + getLocLon());
		// Each deleted id must be a numeric string. Long.parseLong throws on anything else, and
		// the request is never sent.
		if (mAddFileView.delListIds != null && mAddFileView.delListIds.size() > 0) {
			List<Long> nIds = new ArrayList<Long>();
			for (int i = 0; i < mAddFileView.delListIds.size(); i++) {
				nIds.add(Long.parseLong(mAddFileView.delListIds.get(i)));
			}
			map.put("delMimeIds", nIds);
		}

		// parts and files are parallel lists: parts.get(i) names the multipart field for
		// files.get(i). Keep both in the same order. Both fields are always sent, even when their
		// file list is empty.
		final List<List<File>> files = new ArrayList<List<File>>();
		List<String> parts = new ArrayList<String>();

		// 1.1拍照或拍视频上传
		parts.add("imageVideos");
		List<DefineFile> nPicLocalList = mAddFileView.getPicLocalList();
		List<DefineFile> nVideoLocalList = mAddFileView.getShipinLocalList();
		List<File> nList = new ArrayList<File>();
		if (nPicLocalList != null) {
			for (int i = 0; i < nPicLocalList.size(); i++) {
				nList.add(new File(nPicLocalList.get(i).mime));
			}
		}
		if (nVideoLocalList != null) {
			for (int i = 0; i < nVideoLocalList.size(); i++) {
				nList.add(new File(nVideoLocalList.get(i).mime));
			}
		}
		files.add(nList);

		// 1.2附件
		List<DefineFile> nFujianFileList = mAddFileView.getFujianLocalList();
		List<File> nFileList = new ArrayList<File>();
		parts.add("attachments");
		if (nFujianFileList != null) {
			for (int i = 0; i < nFujianFileList.size(); i++) {
				nFileList.add(new File(nFujianFileList.get(i).mime));
			}
		}
		files.add(nFileList);
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		// 2.url地址 error listener 监听 文件上传的part 已经参数
		String url = ConstantUtils.supervisionUrgentReportupdate;
		MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				progressDialog.dismiss();
			}
		}, new Response.Listener() {
			@Override
			public void onResponse(Object o) {
				progressDialog.dismiss();

				try {
					JSONObject jsonObject = new JSONObject(o.toString());
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					if (Integer.parseInt(errCode) == 200) {
						// 上报成功
						mIsAddReport = true;
						// RESULT_OK tells the caller the report changed. This is set for both save
						// and submit.
						setResult(RESULT_OK);
						finish();
					} else {
						// Same error code as in initReportId: the full response holds the people
						// list to show.
						if ("270010003".equals(errCode)) {
							MsgJWpeopleListEntity jWpeopleList = JsonUtils.ToGson(o.toString(), MsgJWpeopleListEntity.class);
							Util.showDialogJWBAPeople(activity, jWpeopleList);
						} else {
							com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
						}

					}
				} catch (Exception e) {
				}
			}
		}, parts, files, map) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}
		};
		requestQueue.add(multipartRequest);
	}

	private void initData() {
		openLocation();
		mCurrentUserId = SpUtils.getInstance(context).get("user_id", null);

		// The intent value wins. Preferences are the fallback when the caller gave no project
		// group.
		if (TextUtils.isEmpty(mProjectgroupId)) {
			mProjectgroupId = SpUtils.getInstance(context).get("project_group_id", null);
		}
		// The token must be read before initReportId or getDetail below, because both send it in
		// the Authorization header.
		token = SpUtils.getInstance(context).get("token", null);

		mAddFileView.setPicType(true, true, false, false);// 可见，可编辑，可删除，可添加
		mAddFileView.setShipinType(true, true, false, false);// 可见，可编辑，可删除，可添加
		mAddFileView.setVisibility(View.VISIBLE);
		mAddFileView.setDataType(this, new ArrayList<DefineFile>(), true, true, false);
		mAddFileView.setShowFujian(true);
		// A report id from the intent means an existing report, so it is never deleted on leaving.
		if (!TextUtils.isEmpty(mReportId)) {
			mIsAddReport = true;
			getDetail();
		} else {

			initReportId();
		}
		hintView();

	}

	/**
	 * 获取模板
	 */
	private void getModule() {
		final Dialog progressDialog = Util.createProgressDialog(context, "正在获取");
		progressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		String url = ConstantUtils.canAddTemplatesForModule;

		// The two template services take different parameter names: camelCase for the ytdocs list,
		// snake_case for the other one. Only the snake_case one is scoped to this report through
		// module_foreign_id.
		if (ChongQingSign.INSTANCE.useYtdocs(activity)) {

			url = ConstantUtils.listForModule;
			params.addQueryStringParameter("projectGroupId", mProjectgroupId);
			params.addQueryStringParameter("moduleId", "112");// 模块Idmodule_id
		} else {

			params.addQueryStringParameter("project_group_id", mProjectgroupId);
			params.addQueryStringParameter("module_id", "112");// 模块Idmodule_id
			params.addQueryStringParameter("module_foreign_id", mReportId);// 业务ID
			params.addQueryStringParameter("repeat", "0");
		}
		// Expiry 0 keeps xUtils from answering this GET from its HTTP cache, so a freshly filled
		// template is seen.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("tag", msg.toString());
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				progressDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errCode.equals("200")) {
						MobanListInfo mobanListInfo = JsonUtils.ToGson(msg, MobanListInfo.class);
						List<MobanListInfo.TemplatesBean> list;
						if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
							list = mobanListInfo.list;
						} else {
							list = mobanListInfo.templates;
						}

						if (list != null && list.size() > 0) {
							// Only the first template in the list is used.
							MobanListInfo.TemplatesBean moban = list.get(0);
							templatesUrl = moban.file_url;
							user_id = moban.userId;
							templateTypeName = moban.templateTypeName;
							templateTypeId = moban.template_type_id;
							branchSubitemName = moban.branchSubitemName;
							templatesName = moban.name;
							tv_moban_name.setText(templatesName);
							templateId = moban.template_id;
							if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
								ca_status = moban.ca_status;
								tableEditorUrl = moban.tableEditorUrl;
								tv_moban_name.setText(templatesName);
								// In ytdocs mode the template id comes from the bean's id field,
								// replacing the template_id read above.
								templateId = moban.id;
								if ("1".equals(moban.caStatus)) {
									iv_moban.setImageResource(R.drawable.history_pdf);
								} else {
									iv_moban.setImageResource(R.drawable.history_html);
								}
							}
						}
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(activity, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void hintView() {
		if (mStatus == 1) {// 草稿
			// A draft is editable only by its creator. insertUser is an int, so it is turned into
			// a string to match the stored user id. Statuses other than 1 and 2, including the
			// default -1 from the intent, leave the layout as it is.
			if (TextUtils.equals(mCurrentUserId, insertUser + "")) {
				mAddFileView.setDellDetFujian(true);
				this.mEditComment.setFocusable(true);
				this.findViewById(R.id.ll_bottom_view).setVisibility(View.VISIBLE);
				mAddFileView.setShowFujianAdd(true);
			} else {
				notFunction();
			}

		} else if (mStatus == 2) {
			notFunction();
		}
	}

	private boolean isEditJianliJibao;

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isEditJianliJibao) {
			// The file view is cleared before getDetail refills it, so the reloaded attachments do
			// not stack on top of the old ones.
			mAddFileView.clearData();
			getDetail();
			isEditJianliJibao = false;
		}
	}

	public void notFunction() {
		this.mEditComment.setFocusable(false);
		this.findViewById(R.id.ll_bottom_view).setVisibility(View.GONE);
		mAddFileView.setShowFujianAdd(false);
	}

	// 获取监理急报的详情
	private void getDetail() {
		final Dialog dialog = Util.createProgressDialog(context, "正在获取");
		dialog.show();
		String url = ConstantUtils.supervisionUrgentReportdetail;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		String nProject_group_id = SpUtils.getInstance(activity).getString("project_group_id", "");

		params.addQueryStringParameter("supervisionUrgentReportId", mReportId);
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "获取数据失败");
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errCode.equals("200")) {
						JianlIjIBaoDeatilResponse jianlIjIBaoDeatilResponse = JsonUtils.ToGson(msg, JianlIjIBaoDeatilResponse.class);

						JianlIjIBaoDeatilResponse.ReportBean reportBean = jianlIjIBaoDeatilResponse.report;
						if (reportBean != null) {
							insertUser = reportBean.insertUser;
							String comment = reportBean.comment;
							if (!TextUtils.isEmpty(comment)) {
								// Only a non-empty stored comment replaces what is in the edit
								// box.
								mEditComment.setText(comment == null ? "" : comment);
							}
							// The server status replaces the one from the intent. hintView is run
							// again so the editable state follows the stored report.
							mStatus = reportBean.status;
							hintView();

							List<JianlIjIBaoDeatilResponse.ReportBean.TemplatesBean> list = reportBean.templates;
							if (list != null && list.size() > 0) {
								JianlIjIBaoDeatilResponse.ReportBean.TemplatesBean template = list.get(0);

								templatesUrl = template.mime;
								user_id = template.userId;
								templatesName = template.name;
								templateTypeName = template.templateTypeName;
								templateTypeId = template.templateTypeId;
								branchSubitemName = template.branchSubitemName;
								taskMimeId = template.taskMimeId;
								templateId = template.templateId;
								tv_moban_name.setText(templatesName);
								if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
									ca_status = template.caStatus;
									tableEditorUrl = template.tableEditorUrl;
									tv_moban_name.setText(templatesName);
									templateId = template.templateId;
									if ("1".equals(template.caStatus)) {
										iv_moban.setImageResource(R.drawable.history_pdf);
									} else {
										iv_moban.setImageResource(R.drawable.history_html);
									}
								}
							} else {
								// A report with no template attached yet falls back to the
								// module's template list.
								getModule();
							}

							List<JianlIjIBaoDeatilResponse.ReportBean.MimesBean> mimIds = reportBean.mimes;

							if (mimIds != null && mimIds.size() > 0) {

								List<DefineFile> picListInit = new ArrayList<DefineFile>();
								for (int i = 0; i < mimIds.size(); i++) {
									JianlIjIBaoDeatilResponse.ReportBean.MimesBean mimesBean = mimIds.get(i);
									DefineFile defineFile = new DefineFile();

									defineFile.mime = mimesBean.mime;
									defineFile.name = mimesBean.name;
									// 1 照片，2视频,3 附件
									defineFile.upload_type = "" + mimesBean.uploadType;

									// The report mime id is kept as fileId. When the user removes
									// a file, that id is what comes back in delListIds and gets
									// sent as delMimeIds.
									defineFile.fileId = mimesBean.supervisionUrgentReportMimeId;
									picListInit.add(defineFile);
								}

								// Attachments stay editable only while the report is not archived
								// (status 2) and the current user created it.
								if (mStatus != 2 && TextUtils.equals(mCurrentUserId, insertUser + "")) {
									mAddFileView.setPicType(true, true, false, false);// 可见，可编辑，可删除，可添加
									mAddFileView.setShipinType(true, true, false, false);
									mAddFileView.setDataType(AddJianLiJibaoActivity.this, picListInit, true, true, false);
								} else {
									mAddFileView.setPicType(false, false, false, false);// 可见，可编辑，可删除，可添加
									mAddFileView.setShipinType(false, false, false, false);
									mAddFileView.setDataType(AddJianLiJibaoActivity.this, picListInit, true, true, false);
								}
							} else {
								// 没有附件时
								if (!TextUtils.equals(mCurrentUserId, insertUser + "")) {
									mAddFileView.setVisibility(View.GONE);
								}
							}
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}));
	}

	private void initView() {
		setBaseTitle("监理急报");
		mAddFileView = (AddFileView) findViewById(R.id.afv);
		mEditComment = (EditText) findViewById(R.id.edit_comment);
		mJianliJiBao = findViewById(R.id.tv_jianlijibao);
		ll_item = (LinearLayout) findViewById(R.id.ll_item);
		tv_moban_name = (TextView) findViewById(R.id.tv_moban_name);
		iv_moban = (ImageView) findViewById(R.id.iv_moban);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picks made from the file view (photos, videos, attachments) come back here and are
		// handed on to it.
		mAddFileView.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 删除监理急报
	 */
	private void delReport(String reportId) {
		HttpUtils xUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		String url = ConstantUtils.supervisionUrgentReportdelete;
		params.addQueryStringParameter("supervisionUrgentReportId", reportId);
		final Dialog progressDialog = Util.createProgressDialog(context, "正在提交");
		progressDialog.show();
		addXUtilThread(xUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.dismiss();
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errCode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// The screen closes after any server reply, even an error code. It stays open
					// only when the request itself fails.
					if (!errCode.equals("200")) {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	@Override
	public void onBackPressed() {
		// Back goes through outPage, so an unsaved new report is deleted here too.
		outPage();
	}
}
