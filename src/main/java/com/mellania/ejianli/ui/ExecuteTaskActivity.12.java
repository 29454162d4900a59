package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.ui.signaturechongqing.ApplyForSignatureActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.MyCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Screen for executing a task. It uploads the result text, new local images, videos and
 * attachments, deleted server files and linked files.
 */
public class ExecuteTaskActivity extends BaseActivity {

	private EditText et_detail_des;
	private List<TaskUploadFile> pictureFileList = new ArrayList<TaskUploadFile>();
	private List<TaskUploadFile> shipinFileList = new ArrayList<TaskUploadFile>();
	private ProgressBar pb;
	private String project_task_id;
	private String userTaskId;
	private int pageType;
	private boolean isFromZhuzerenToChildTask;// 是否是主责人下属子任务
	private MyTaskUploadResult myTaskUploadResult;
	private String codeName;
	private String from;
	private String car_group_id;
	private List<String> copyIdList;
	private boolean isModify;// 是不是修改内容
	private List<DeleteFile> deleteNetFileList;// 需要上传的已删除的网络文件
	private boolean isFromChat;

	ArrayList<LinkMimes> list_linked;

	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;

	private boolean canDel;

	private AddFujianView afv;
	private MyCheckBox mcb_guanlian_floor;
	private boolean isCanSetLinkFloor;
	private List<LinkTaskFLoor> selectLinkList;
	private boolean isNeedRefresh;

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
			if (!((DefineFile) afv.getFileList().get(i)).mime.startsWith("http")) {
				list2.add(new File(((DefineFile) afv.getFileList().get(i)).mime));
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
					public void onResponse(Object arg0) {
						dialog.dismiss();
						UtilLog.e("tag", "返回的结果" + arg0);
						pb.setVisibility(View.GONE);

						try {
							JSONObject obj = new JSONObject(arg0.toString());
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
										arg0.toString(),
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
					if (!((DefineFile) afv.getFileList().get(i)).mime
							.startsWith("http")) {
						list2.add(new File(((DefineFile) afv.getFileList().get(i)).mime));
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
							public void onResponse(Object arg0) {
								dialog.dismiss();
								UtilLog.e("tag", "返回的结果" + arg0);
								pb.setVisibility(View.GONE);

								try {
									JSONObject obj = new JSONObject(arg0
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
															17);
										} else {
											startToShareActivity();
										}
									} else if ("270010003".equals(errcode)){
										MsgJWpeopleListEntity cars = JsonUtils
												.ToGson(
														arg0.toString(),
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

}
