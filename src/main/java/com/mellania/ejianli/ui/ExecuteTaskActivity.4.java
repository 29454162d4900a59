package com.mellania.ejianli.ui;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.FileChooseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class ExecuteTaskActivity extends BaseActivity {

	private EditText et_detail_des;
	private MyListView lv_oracle;
	private MyTaskUploadResult myTaskUploadResult;
	private String project_task_id;
	private String custom_id;

	/**
	 * 存放文件路径的集合
	 */
	ArrayList<LinkMimes> list_linked;

	private AddBimDrawRecycleView ABRlv;

	private String car_group_id;

	/**
	 * 归档要上传的图片选中的对应位置项文件
	 */
	private List<List<Integer>> guidangSelectIndexList;

	/**
	 * 归档要上传的本地照片
	 */
	private List<String> guidangLocalFileMimeList;
	/**
	 * 归档要上传的本地照片
	 */
	private List<String> guidangLocalFileMimeListFJ;
	/**
	 * 当前归档模板
	 */
	private String guidang_template_type_id;
	private String guidang_template_type_name;
	private String guidang_branch_subitem_id;
	private List<Integer> guidangSelectIndexListFj;

	private List<LinkTaskFLoor> selectLinkList;

	private List<String> copyIdList;

	/**
	 * 添加附件整个view，包括recycleView和已选文件展示列表
	 */
	private AddFujianView afv;

	/**
	 * 附件集合，用于保存提交的List<TaskUploadFile>
	 */
	private List<TaskUploadFile> fujianFileList;

	/**
	 * 智能归档
	 */
	private LinearLayout ll_parent_moban;
	private ImageView iv_add_moban;
	private LinearLayout ll_parent_gzbg;
	private ImageView iv_add_moban_gzbg;
	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
	private boolean isNeedRefresh;
	private boolean canDel;

	/**
	 * Only the switch below is limited to RESULT_OK; request codes 5 and 16 are handled whatever
	 * the result code is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: {
					if (data != null) {
						ArrayList<String> picker_result = data.getStringArrayListExtra("picker_result");
						if (Util.isListNotNull(picker_result)) {
							// A single picture offers marking first. "否" adds it straight away,
							// and "是" opens the mark screen, whose result comes back as request 7.
							if (picker_result.size() == 1) {//添加单张是的对话框
								final String path = picker_result.get(0);
								Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										TaskUploadFile taskUploadFile = new TaskUploadFile();
										taskUploadFile.mime = path;
										taskUploadFile.type = 1;
										taskUploadFile.upload_type = 2;
										addPictureImageView(taskUploadFile);
										myTaskUploadResult.files.add(taskUploadFile);
									}
								}, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										Intent mIntent = new Intent(context, BasePicMarkActivity.class);
										mIntent.putExtra("path", path);
										startActivityForResult(mIntent, 7);
									}
								});
							} else {
								for (String fulljson1 : picker_result) {
									TaskUploadFile taskUploadFile = new TaskUploadFile();
									taskUploadFile.mime = fulljson1;
									taskUploadFile.upload_type = 2;
									taskUploadFile.type = 1;
									addPictureImageView(taskUploadFile);
									myTaskUploadResult.files.add(taskUploadFile);
								}
							}
						}
					}
				}

				break;
				case 7:
					if (data != null) {
						List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
						TaskUploadFile taskUploadFile = new TaskUploadFile();
						// Only the first path from the mark screen is used.
						taskUploadFile.mime = picPathList.get(0);
						taskUploadFile.type = 1;
						addPictureImageView(taskUploadFile);
					}
					break;
				case 3:
					if (data != null) {
						getData(true);
					}
					break;
				case 4: {
					if (data != null) {
						String taskDes = data.getStringExtra("taskDes");
						if (!StringUtil.isNullOrEmpty(taskDes)) {
							et_detail_des.setText(taskDes);
						}
						//添加副本的图片集合
						List<TaskUploadFile> selectPicList = (List<TaskUploadFile>) data.getSerializableExtra("selectPicList");
						//添加副本的视频集合
						List<TaskUploadFile> selectShipinList = (List<TaskUploadFile>) data.getSerializableExtra("selectShipinList");
						if (selectPicList != null && selectPicList.size() > 0) {
							for (TaskUploadFile mTaskUploadFile : selectPicList) {
								// Copied items are marked as copies and stripped of any archive
								// template, so they are not treated as archive uploads; each
								// task_mime_id is kept in copyIdList.
								mTaskUploadFile.isFromCopy = true;
								mTaskUploadFile.isGuidang = false;
								mTaskUploadFile.template_type_id = "";
								mTaskUploadFile.template_type_name = "";
								mTaskUploadFile.type=1;
								addPictureImageView(mTaskUploadFile);
								copyIdList.add(mTaskUploadFile.task_mime_id + "");
							}
							myTaskUploadResult.files.addAll(selectPicList);
						}
						if (selectShipinList != null && selectShipinList.size() > 0) {
							myTaskUploadResult.files.addAll(selectShipinList);

							for (TaskUploadFile mTaskUploadFile : selectShipinList) {
								mTaskUploadFile.isFromCopy = true;
								mTaskUploadFile.isGuidang = false;
								mTaskUploadFile.template_type_id = "";
								mTaskUploadFile.template_type_name = "";
								mTaskUploadFile.type=2;
								addShipinImageView(mTaskUploadFile);
								copyIdList.add(mTaskUploadFile.task_mime_id + "");
							}
						}
					}
				}
				break;
				case 8://内页跳入图册或者地图时候进行调用
					if (data != null) {
						String urlPath = data.getStringExtra("urlPath");
						if (!StringUtil.isNullOrEmpty(urlPath)) {
							// The returned link is inserted at the cursor rather than appended, so
							// it lands where the user was typing.
							int indexOfEdit = et_detail_des.getSelectionStart();
							Editable edit_text = et_detail_des.getText();//获取EditText的文字
							edit_text.insert(indexOfEdit, urlPath);//光标所在位置插入文字
						}
					}
					break;
				case 6:
					final String path = data.getStringExtra("path");
					final String fileId = data.getStringExtra("fileId");
					// The upload is sent only after a location is returned, so a signed file
					// reaches the server together with a "lat,lon" string such as "39.9,116.4".
					openLocation(new OnReturnLocation() {

						@Override
						public void returnLocation(double lat, double lon) {
							final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
							dialog.show();
							String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
							final List<File> fileList = new ArrayList<File>();
							fileList.add(new File(path));
							List<String> parmNameList = new ArrayList<>();
							parmNameList.add("file");
							final List<List<File>> allFileList = new ArrayList<List<File>>();
							allFileList.add(fileList);
							Map<String, String> params = new HashMap<>();
							params.put("project_task_id", myTaskUploadResult.project_task_id);
							params.put("task_mime_id", fileId);
							params.put("location", getLocLat() + "," + getLocLon());
							RequestQueue reqQueue = Volley.newRequestQueue(context);
							MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.taskSign, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									dialog.dismiss();
									UtilLog.e("tag", error.toString());
									Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
								}
							}, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									dialog.dismiss();
									UtilLog.e("tag", "返回的结果" + response);
									try {
										JSONObject object = new JSONObject(response.toString());
										String errcode = object.getString("errcode");
										String msg = object.getString("msg");
										// Only the string "200" counts as success. Only then are
										// the local files sent in this request deleted and the
										// task reloaded; any other code shows the server message
										// and keeps the file.
										if ("200".equals(errcode)) {
											Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
											Util.delelteListFileList(allFileList);
											getData(true);
										} else {
											Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
										}


									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, parmNameList, allFileList, params) {

								@Override
								public Map<String, String> getHeaders() throws AuthFailureError {
									Map<String, String> params = new HashMap<String, String>();
									params.put("Authorization", token);
									return params;
								}
							};
							reqQueue.add(multipartRequest);
							addVolleyThread(multipartRequest);
						}
					});
					break;
				case 11:
					if (data != null) {
						guidang_template_type_id = data.getStringExtra("guidang_template_type_id");
						guidangLocalFileMimeList = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList");
						guidang_template_type_name = data.getStringExtra("guidang_template_type_name");
						guidang_branch_subitem_id = data.getStringExtra("branch_subitem_id");
						guidangSelectIndexList = (List<List<Integer>>) data.getSerializableExtra("guidangSelectIndexList");
						boolean isNeedRequst = data.getBooleanExtra("is_need_requst", false);
						custom_id = data.getStringExtra("custom_id");

						guidangLocalFileMimeListFJ = (List<String>) data.getSerializableExtra("guidangLocalFileMimeListFJ");
						guidangSelectIndexListFj = (List<Integer>) data.getSerializableExtra("guidangSelectIndexListFj");
						mIntelligentArchiveEntity = (IntelligentArchiveActivity.IntelligentArchiveEntity) data.getSerializableExtra("mIntelligentArchiveEntity");
						// A missing template id or branch id is sent on as "0" rather than null.
						if (custom_id == null) {
							custom_id = "0";
						}
						if (guidang_branch_subitem_id == null) {
							guidang_branch_subitem_id = "0";
						}
						// The caller asks for a full reload. Otherwise the archive files are
						// rearranged locally, but only when it returned local files, attachment
						// files or an archive entity.
						if (isNeedRequst) {
							getData(true);
						} else {
							if (Util.isListNotNull(guidangLocalFileMimeList) || Util.isListNotNull(guidangLocalFileMimeListFJ)||mIntelligentArchiveEntity != null) {
								zhengliGuidangWenjian();
							}
						}
					}
					break;
				case 13:
					if (data != null) {
						selectLinkList = (List<LinkTaskFLoor>) data.getSerializableExtra("selectLinkList");
					}
					break;
				case 14:
					getData(true);
					break;
				case 15://网络选取之后点确定的，接下来要跳入历史记录
					// Cleared here and set again when the share screen returns on request 16.
					isNeedRefresh = false;
					final List<ReturnUser> user_ids = (List<ReturnUser>) data.getSerializableExtra("userList");
					// ShareDetail reads the recipients as a list of Integer user ids.
					List<Integer> list = new ArrayList<Integer>();
					for (int i = 0; i < user_ids.size(); i++) {
						if (!list.contains(user_ids.get(i).user_id)) {
							list.add(Integer.valueOf(user_ids.get(i).user_id));
						}
					}
					Intent mIntent = new Intent(context, ShareDetail.class);
					mIntent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
					mIntent.putExtra("car_title", myTaskUploadResult.code_name + "");
					mIntent.putExtra("car_id", myTaskUploadResult.project_task_id + "");
					mIntent.putExtra("car_type", "18");
					mIntent.putExtra("car_content", myTaskUploadResult.task_name);
					mIntent.putExtra("car_group_id", car_group_id);
					mIntent.putExtra("project_task_id", "");
					// Tells the share screen to open the history record when this task already has
					// a share with status 0.
					if (this.myTaskUploadResult.myShare != null && this.myTaskUploadResult.myShare.share_status == 0) {//在历史分享跳转到历史分享记录的界面
						SpUtils.getInstance(context).save("is_finish_share", true);
					} else {
						SpUtils.getInstance(context).save("is_finish_share", false);
					}
					startActivityForResult(mIntent, 16);
					break;
				case 17://提交界面
					List<GetSealsBean.MsgBean.SealsBean> signatureBeans = (List<GetSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
					// Collects both the users and the admins of every chosen seal as share
					// recipients.
					List<Integer> list17 = new ArrayList<Integer>();
					for (int i = 0; i < signatureBeans.size(); i++) {
						for (int j = 0; j < signatureBeans.get(i).user.size(); j++) {
							if (!list17.contains(signatureBeans.get(i).user.get(j).user_id)) {
								list17.add(Integer.valueOf(signatureBeans.get(i).user.get(j).user_id));
							}
						}
						for (int j = 0; j < signatureBeans.get(i).admin.size(); j++) {
							if (!list17.contains(signatureBeans.get(i).admin.get(j).user_id)) {
								list17.add(Integer.valueOf(signatureBeans.get(i).admin.get(j).user_id));
							}
						}
					}
					String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
					Intent intent = new Intent(context, ShareDetail.class);
					intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list17);
					intent.putExtra("car_title", myTaskUploadResult.code_name + "");
					intent.putExtra("car_id", myTaskUploadResult.project_task_id + "");
					intent.putExtra("car_type", "18");
					intent.putExtra("car_content", myTaskUploadResult.task_name);
					// Unlike request 15, the group id here comes from the saved project_group_id,
					// and sign_type 2 is added.
					intent.putExtra("car_group_id", projectGroupId);
					intent.putExtra("project_task_id", "");
					intent.putExtra("sign_type", 2);
					if (this.myTaskUploadResult.myShare != null && this.myTaskUploadResult.myShare.share_status == 0) {//在历史分享跳转到历史分享记录的界面
						SpUtils.getInstance(context).save("is_finish_share", true);
					} else {
						SpUtils.getInstance(context).save("is_finish_share", false);
					}
					startActivityForResult(intent, 16);
					break;
				case 8296://网络选取文件之后的回调，这一步是直接将选取的文件上反馈回来
					// Walk backwards one step after each removal so the entry that slides into
					// index i is still checked; for example [local, net] removes index 0, steps
					// back to -1, then checks the net entry now at 0. Only net-chosen links
					// survive before the returned ones are appended.
					for (int i = 0; i < list_linked.size(); i++) {
						if (!list_linked.get(i).isNet) {
							list_linked.remove(i);
							i--;
						}
					}
					list_linked.addAll((ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes"));
					lv_oracle.setAdapter(new LinkMinesAdapter(ExecuteTaskActivity.this.activity, list_linked) {

						@Override
						public void Del(int position) {
							list_linked.remove(position);
						}
					});
					((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
					break;
				case 103://选取了本地文件
					Uri uri = data.getData();
					String filePath = FileChooseUtil.getInstance(ExecuteTaskActivity.this).getChooseFileResultPath(uri);
					TaskUploadFile mTaskUploadFile = new TaskUploadFile();
					mTaskUploadFile.mime = filePath;
					UtilLog.e("tag", "当前附件地址" + filePath);
					mTaskUploadFile.type = Util.getFileShowType(filePath);
					// The local attachment goes both into the task's upload files and into
					// fujianFileList. The DefineFile below only drives its display in the
					// attachment view and cannot be selected there.
					mTaskUploadFile.typeList = 2;
					myTaskUploadResult.files.add(mTaskUploadFile);

					DefineFile file = new DefineFile();
					file.name = Util.splitFileName(filePath);
					file.isCanSelect = false;
					file.mime = filePath;
					file.type = 1;
					file.ca_status="0";
					file.iconResId = Util.getFileFujianType(filePath);
					fujianFileList.add(mTaskUploadFile);
					afv.addData(file);
					break;
				case 9999://手动上传二维码之后的结果页面
					// Reloads the linked drawings after a QR code has been uploaded by hand.
					Util.netLinkDates(ExecuteTaskActivity.this.activity, ABRlv, null);
					break;
			}
		}

		// Handled outside the RESULT_OK check, so the edit screen reloads the task on any result
		// code as long as it returns data.
		if (requestCode == 5) {//编辑的回调
			if (data != null) {
				getData(true);
			}
		}

		//从分享记录界面返回
		if (requestCode == 16) {
			// Runs for every result code, so coming back from the share record screen always flags
			// a refresh, even when it was cancelled.
			isNeedRefresh = true;
		}
	}

	/**
	 * 设置智能归档气泡的显示
	 */
	private void judgeGZYDNum() {
		//显示智能归档气泡，没有删除权限时隐藏
		iv_add_moban.setVisibility(View.VISIBLE);
		ll_parent_moban.setVisibility(View.VISIBLE);
		if (!canDel) {
			iv_add_moban_gzbg.setVisibility(View.GONE);
			iv_add_moban.setVisibility(View.GONE);
		}
		//北京电子件归档隐藏该气泡
		if (BeiJingSign.INSTANCE.isBeijing(activity)) {
			ll_parent_gzbg.setVisibility(View.GONE);
		}
	}

	/**
	 * 将文件复制为带“1_”前缀的新文件，已带该前缀时直接返回原路径
	 */
	public String renameFile(String path) {
		File f = new File(path);
		String name = f.getName();
		if (name.startsWith("1_")) {
			return path;
		}
		f = new File(path);
		String newName = UtilVar.FILE_PARENT_PATH + "/1_" + name;
		Util.copyFile(path, newName);
		return newName;
	}

}
