package com.artifex.mupdfdemo;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.bean.GetMarkSupervisorNotices;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.NewMoveLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkCommunicatePDFActivity extends BaseActivity implements
		View.OnClickListener, FilePicker.FilePickerSupport {
	private MyListView mlv_overlay;// 公告
	
	private Context context;
	public MuPDFCore core;
	public MuPDFReaderView mDocView; // pdf
	public RelativeLayout rl_sign;// 签名
	public List<WorkDragScalView> signList;
	private PopupWindow pw_show_bottom;

	private String token;

	/** 临时保存的位置 */
	private float linshi_loc_x;
	private float linshi_loc_y;

	private GetExtraTask.Task.Mark taskMark;

	private String file_id;
	private String module_id ;
	private String module_type;
	private String file_type;
	private int pdfBiaoZhuType;// 记录当前的操作
	private List<GetMarks.Mark> marks;

	private boolean isNewAddBiaozhu;// 用于记录是不是新添加的标注

 	private PdfLoadFinishReceiver pdfLoadFinishReceiver;
	private DeleteQianMingReceiver deleteQianMingReceiver;

	/**
	 * 删除签名的广播
	 */
	public class DeleteQianMingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			UtilLog.e("tag", "删除签名");
			// -1 is the default when the extra is missing; only ids of zero or more are removed.
			int qianmingid = intent.getIntExtra("qianmingid", -1);
			if (qianmingid >= 0) {
				removeQianMing(qianmingid);
			}
		}
		
	}
	

	@Override
	public void onDestroy() {
		
		if (core != null) {
			core.onDestroy();
		}
		core = null;
		ReaderView.NoTouch = true;
		// Always takes index 0, so the loop ends once signList is empty; each signature view is
		// detached from rl_sign before its list entry goes.
		while(signList.size()>0){
			WorkDragScalView d = signList.get(0);
			rl_sign.removeView(d);
			signList.remove(0);
		}
		// Each receiver is unregistered only if it was created, since unregistering one that was
		// never registered throws.
		if(deleteQianMingReceiver !=null){
			unregisterReceiver(deleteQianMingReceiver);
		}
		if(pdfLoadFinishReceiver!= null){
			unregisterReceiver(pdfLoadFinishReceiver);
		}
		super.onDestroy();
	}

	public void removeQianMing(int id) {
		// Walks backwards so removing index i never shifts an element not yet visited; every view
		// with a matching id is removed, not only the first.
		for (int i = signList.size() - 1; i >= 0; i--) {
			if (id == signList.get(i).id) {
				WorkDragScalView d = signList.get(i);
				rl_sign.removeView(d);
				signList.remove(i);
			}
		}
	}

	/**
	 * 添加标注
	 * 
	 * @param type
	 *            标注类型
	 * @param location_x
	 *            标注x坐标
	 * @param location_y
	 *            标注y坐标
	 * @param comment
	 *            标注备注
	 * @param sequence
	 *            作为color提交
	 */
	private void singleMarkAdd(int type, float location_x, float location_y,
			String comment, int sequence, final NewMoveLayout ml) {
		String token = SpUtils.getInstance(context).getString("token", null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("file_type", file_type);
		params.put("file_id", file_id);
		// The server page is 1-based: displayed index 0 is sent as "1".
		params.put("page", (mDocView.getDisplayedViewIndex() + 1) + "");
		params.put("loc_x", location_x + "");
		params.put("loc_y", location_y + "");
		params.put("mark_type", type + "");
		params.put("color", sequence + "");
		params.put("comment", comment);
		// This overload always sends zero size; the Mark overload sends mark.length and mark.wide.
		params.put("length", 0 + "");
		params.put("wide", 0 + "");

		final List<File> addFiles = new ArrayList<File>();
		// The temporary path is cleared before sending, so a repeat call on the same layout
		// uploads no file; the file on disk is deleted only after a 200 reply.
		if (ml.linshipath != null) {
			File f = new File(ml.linshipath);
			addFiles.add(f);
			ml.linshipath = null;
		}

		UtilLog.e("tag", JsonUtils.toJSonStr(params));
		ml.loading();
		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
		Util.showDialog(dialog, context);
		// 1.创建一个请求队列
		RequestQueue mQueue = Volley.newRequestQueue(context);

		final MultipartRequest multipartRequest = new MultipartRequest(
				ConstantUtils.singleMarkAdd, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Set on both failure and success, so it only records that the last add
						// request finished.
						isNewAddBiaozhu = true;
						dialog.dismiss();
						ml.loadfaild();
						ToastUtils.imgmsg(context, "提交失败", false);

					}
				}, new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						UtilLog.e("tag", "返回的结果" + response);
						isNewAddBiaozhu = true;
						dialog.dismiss();
						JSONObject dataJson = null;
						try {
							dataJson = new JSONObject(response.toString());
							String errCode = dataJson.getString("errcode");
							String msg = dataJson.getString("msg");
							if ("200".equals(errCode)) {
								ToastUtils.imgmsg(context, "成功", true);
								linshi_loc_x = 0;
								linshi_loc_y = 0;
								ml.loadsuccess();
							   // Marks are reloaded only when the screen was opened without a task
							   // mark and without a "marks" extra.
							   if(taskMark == null && getIntent().getSerializableExtra("marks")==null){
	
								   getMarks();
							   }
							 
								Util.delelteFileList(addFiles);

							} else {
								ToastUtils.shortgmsg(context, "提交失败");
								ml.loadfaild();
							}
						} catch (Exception e) {

						}
					}
				}, "addFiles", addFiles, params) {
			// 请求头中带上token
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// This is the local token read from SpUtils when the method ran, which shadows the
				// field; singleMarkPut and singleMarkDel send the field instead.
				headers.put("Authorization", token);
				return headers;
			}
		};
		// 失败之后就不重复操作
		DefaultRetryPolicy dpl = new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		multipartRequest.setRetryPolicy(dpl);
		mQueue.add(multipartRequest);

	}
	
	
	
	private void singleMarkAdd(final Mark mark,  final String path) {
		
		String token = SpUtils.getInstance(context).getString("token", null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("file_type", file_type);
		params.put("file_id", file_id);
		params.put("module_type", module_type);
		// module_type is always sent, module_id only when it is non-empty.
		if(!StringUtil.isNullOrEmpty(module_id)){
			params.put("module_id", module_id);
		}	
		params.put("page", (mDocView.getDisplayedViewIndex() + 1) + "");
		params.put("loc_x", mark.loc_x + "");
		params.put("loc_y", mark.loc_y + "");
		params.put("mark_type", mark.mark_type + "");
		params.put("color", mark.color + "");
		params.put("comment", mark.comment);
		params.put("length", mark.length + "");
		params.put("wide", mark.wide + "");
		
		
		final List<File> addFiles = new ArrayList<File>();
		if (path != null) {
			File f = new File(path);
			addFiles.add(f);
		}
		
		UtilLog.e("tag", JsonUtils.toJSonStr(params));
		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
		
		Util.showDialog(dialog, context);
		// 1.创建一个请求队列
		RequestQueue mQueue = Volley.newRequestQueue(context);
		
		final MultipartRequest multipartRequest = new MultipartRequest(
				ConstantUtils.singleMarkAdd, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError arg0) {
						isNewAddBiaozhu = true;
						dialog.dismiss();
						ToastUtils.imgmsg(context, "提交失败", false);
						
					}
				}, new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						UtilLog.e("tag", "返回的结果" + response);
						isNewAddBiaozhu = true;
						dialog.dismiss();
						JSONObject dataJson = null;
						try {
							dataJson = new JSONObject(response.toString());
							String errCode = dataJson.getString("errcode");
							String msg = dataJson.getString("msg");
							if ("200".equals(errCode)) {
								linshi_loc_x = 0;
								linshi_loc_y = 0;
								if(pdfBiaoZhuType == 1004){
									// For type 1004 several signature images may be uploaded one
									// after another. Only the response whose path matches the
									// first entry of signList shows the toast and reloads marks,
									// so one batch causes one refresh. Here path must be non-null
									// and signList non-empty.
									if(path.equals(signList.get(0).picPath)){
										ToastUtils.imgmsg(context, "成功", true);
										getMarks();
									}
								}else{
									ToastUtils.imgmsg(context, "成功", true);
									getMarks();
								}
								
								if(pw_show_bottom !=null ){
									if(pw_show_bottom.isShowing()){
										pw_show_bottom.dismiss();
									}
								}
								
								// Local files are deleted only on a 200 reply, so after a failed
								// upload they stay on disk.
								Util.delelteFileList(addFiles);
								
							} else {
								ToastUtils.shortgmsg(context, "提交失败");
							}
						} catch (Exception e) {
							
						}
					}
				}, "addFiles", addFiles, params) {
			// 请求头中带上token
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}
		};
		// 失败之后就不重复操作
		DefaultRetryPolicy dpl = new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		multipartRequest.setRetryPolicy(dpl);
		mQueue.add(multipartRequest);
		
	}

	/**
	 * 更新的时候用到的mime_mark_id
	 */
	private void singleMarkPut(String mime_mark_id, float location_x,
			float location_y, String comment, int sequence,
			final NewMoveLayout ml) {
			// The body is JSON sent by PUT; sequence is only logged, never sent.
			ml.loading();
				HttpUtils utils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", token);

				Map<String, String> bodyparams = new HashMap<String, String>();
				bodyparams.put("file_id", file_id);
				bodyparams.put("mime_mark_id", mime_mark_id);
				bodyparams.put("page",
						(mDocView.getDisplayedViewIndex() + 1) + "");
				bodyparams.put("loc_x", location_x + "");
 				bodyparams.put("loc_y", location_y + "");
				bodyparams.put("mark_type", ml.type + "");

				bodyparams.put("comment", comment);

				Gson gson = new Gson();
				// UTF-8 is supported on every Java platform, so this catch is not reached in
				// practice.
				try {
					params.setBodyEntity(new StringEntity(gson
							.toJson(bodyparams), "UTF-8"));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				UtilLog.e("tag", "WorkCommunicatePDFActivity--" + file_id
						+ "--" + mime_mark_id + "--" + location_x + "--"
						+ location_y + "--" + ml.type + "--" + sequence + "--"
						+ comment);
			
				utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.singleMarkPut, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<java.lang.String> responseInfo) {
								UtilLog.e("tag", "onSuccess--"
										+ responseInfo.result.toString());
								try {
									JSONObject dataJson = new JSONObject(
											responseInfo.result);
									String errCode = dataJson
											.getString("errcode");
									String msg = dataJson.getString("msg");
									if ("200".equals(errCode)) {
										ml.loadsuccess();
										// The cached marks are patched in place rather than
										// reloaded; marks must be non-null, and every entry with
										// this id is updated.
										for (int i = 0; i < marks.size(); i++) {
											if (mime_mark_id.equals(marks.get(i).mime_mark_id)) {
												UtilLog.e(
														"tag",
														"comment--"
																+ marks.get(i).comment
																+ "--" + comment);
												marks.get(i).comment = comment;
												marks.get(i).loc_x = location_x;
												marks.get(i).loc_y = location_y;
												UtilLog.e(
														"tag",
														"comment--"
																+ marks.get(i).comment
																+ "--" + comment);
											}
										}
									} else {
										ml.loadfaild();
									}
								} catch (Exception e) {
									
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								ml.loadfaild();
								ToastUtils.imgmsg(context, "提交失败", false);

							}
						});
	}
	
	
	//删除已创建的文件
	@Override
	public boolean deleteFile(String path) {
		// Overrides Context.deleteFile, which takes a private file name; here the argument is a
		// full path. Returns true once a regular file was found, whatever delete() reports.
		File f =new File(path);
		if(f.isFile()&&f.exists()){
			f.delete();
			return true;
		}else{
			return false;
		}
		
	}

	// 删除标注
	private void singleMarkDel(String file_type, String file_id, final String mime_mark_id) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// DELETE carries its arguments in the query string, not in a body.
		params.addQueryStringParameter("file_id", file_id);
		params.addQueryStringParameter("mime_mark_id", mime_mark_id);
		params.addQueryStringParameter("file_type", file_type);
		utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.singleMarkDel, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<java.lang.String> responseInfo) {
						UtilLog.e("tag", "WorkCommunicatePDFActivity--" + responseInfo.result.toString());
						try {
							JSONObject dataJson = new JSONObject(responseInfo.result);
							String errCode = dataJson.getString("errcode");
							String msg = dataJson.getString("msg");
							if ("200".equals(errCode)) {
								ToastUtils.imgmsg(context, "删除成功", true);
								getMarks();
								
							} else {
								// On a non-200 reply the server's msg is shown as is.
								ToastUtils.imgmsg(context, msg, false);
							}
						} catch (Exception e) {
						}
					}  
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.imgmsg(context, "删除失败", false);
					}
				});
	}

	/**
	 * 模拟一个标签
	 */
	private void selectedViews(TextView text, List<TextView> views) {

		// All views are reset first, so exactly one, text, ends selected in red.
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setSelected(false);
			views.get(i).setTextColor(getResources().getColor(R.color.font_black));
		}
		text.setSelected(true);
		text.setTextColor(getResources().getColor(R.color.font_red));
	}

	
	/**
	 * 获取公告类数据
	 */
	public void getMarkSupervisorNotices(String module_id ) {
		// module_id becomes a path segment of the URL.
		String url = ConstantUtils.getMarkSupervisorNotices + "/" + module_id;
		UtilLog.e("tag", url);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<java.lang.String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject dataJson = new JSONObject(responseInfo.result);
					String errCode = dataJson.getString("errcode");
					String msg = dataJson.getString("msg");
					if (errCode.equals("200")) {
						
						GetMarkSupervisorNotices fileResult = JsonUtils
								.ToGson(msg, GetMarkSupervisorNotices.class);
						// A missing or empty list, or a non-200 reply, sets an empty adapter so
						// notices from an earlier load are cleared. A JSON error keeps the
						// previous adapter.
						if (fileResult.notices != null
								&& fileResult.notices.size() > 0) {
							List<GetMarkSupervisorNotices.NoticeInfo> noticeInfos = fileResult.notices;
							NoticeAdapter noticeAdaper = new NoticeAdapter(noticeInfos);
							mlv_overlay.setAdapter(noticeAdaper);

						} else {
							List<GetMarkSupervisorNotices.NoticeInfo> noticeInfos = new ArrayList<GetMarkSupervisorNotices.NoticeInfo>();
							NoticeAdapter noticeAdaper = new NoticeAdapter(noticeInfos);
							mlv_overlay.setAdapter(noticeAdaper);
						}
					} else {
						List<GetMarkSupervisorNotices.NoticeInfo> noticeInfos = new ArrayList<GetMarkSupervisorNotices.NoticeInfo>();
						NoticeAdapter noticeAdaper = new NoticeAdapter(noticeInfos);
						mlv_overlay.setAdapter(noticeAdaper);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				UtilLog.e("tag", msg.toString());
			}
		});
	}
	/**
	 * 判断是否可以添加
	 * 
	 * @return false 不能
	 */
	private boolean getCanAdd() {
		// unit_type must be stored as an integer string, since parseInt throws otherwise. Only
		// unit type 4 with a type id of "1" or "2" may add.
		String unit_type_id = SpUtils.getInstance(this).getString("user_type_id", "");
		String unit_type = SpUtils.getInstance(this).getString("unit_type", "");
		if (Integer.parseInt(unit_type) == 4) {
			if ("1".equals(unit_type_id) || "2".equals(unit_type_id)) {
				return true;
			}
		}
		return false;
	}

	/** 保存bitmap */
	private String savebitmap(String time, Bitmap bt) {
		// The file name is the given time plus ".png"; a second call with the same time overwrites
		// the earlier image. The path is returned even when writing failed.
		File file = new File(UtilVar.FILE_PARENT_PATH + "/" + time + ".png");
		File file_parent = new File(file.getParentFile().getAbsolutePath());
		if (!file_parent.exists()) {
			file_parent.mkdirs();
		}
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}

	/**
	 * Fields feed singleMarkAdd(Mark, String); page, mime_mark_id, file_name and user_id are not
	 * sent, and the displayed page is used instead of page.
	 */
	public class Mark implements Serializable {

		public String mime_mark_id;
		public String file_name;
		public String comment;
		public String mark_type;
		public String user_id;
		public int page;
		public float loc_x;
		public float loc_y;
		public int color;

		public float wide;
		public float length;

	}

	@Override
	public void performPickFor(FilePicker picker) {
		
	}

}
