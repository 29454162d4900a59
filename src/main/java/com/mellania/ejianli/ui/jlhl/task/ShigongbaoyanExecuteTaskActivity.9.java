package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.FontsUtil;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 施工报验
 */
public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {

	private LinearLayout ll_saoyisao, ll_baoyan_time, ll_assign_time, ll_moban_parent_list_baoyan;
	private MyListView lv_add_moban_baoyan;
	private TextView tv_baoyan_time, tv_assign_time;
	private EditText edt_note, et_detail_des;
	private String project_task_id, template_province_id;
	private String user_id, initContentStr;
	List<DefineFile> fujianFileListShow;
	private List<TaskUploadFile> fujianFileList;
	private AddFujianView afv;
	ArrayList<LinkMimes> list_linked;
	private MyListView lv_oracle;
	private LinearLayout ll_about_code, ll_about_code_list;
	private TextView tv_task_des, tv_need_pic, tv_need_shipin, tv_task_name;
	private ImageView iv_detail_des_check, iv_add_luxiang, iv_add_oracle, iv_add_moban, iv_add_moban_gzbg;
	private LinearLayout ll_picture_list, ll_luxiang_list, ll_parent_pic, ll_parent_shipin;
	private LinearLayout ll_code_name, ll_baoyanfang_name, ll_creation_name, ll_task_des, ll_operate_excute_task;
	private TextView tv_reject, tv_end, tv_code_name, tv_single_name, tv_creator_name, tv_baoyanfang_name;
	private String userId, task_mime_id;
	private AddTemplateView atfv_guidang;
	private GridView gv_xiezhuren;
	private LinearLayout ll_xiezhuren;
	private TextView tv_zhuzeren, tv_standard, tv_finishtime_tag_excute_task, tv_finishtime;
	private ImageView iv_add_picture;
	private ScrollView sv;
	private Handler handler;
	private MyTaskUploadResult myTaskUploadResult;
	private List<DeleteFile> deleteNetFileList;
	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
	private List<String> deleteNetIdList;
	// 档案相关
	private FujianView fv_baoyanziliao;
	private AddBimDrawRecycleView ABRlv;
	private Button bt_select_guidang;
	private Dialog guidangSelectDialog;
	private boolean isguiji;
	private String cacheInitStr;
	private int pageType;
	private List<TaskUploadFile> pictureFileList = new ArrayList<TaskUploadFile>();
	private List<TaskUploadFile> shipinFileList = new ArrayList<TaskUploadFile>();
	private MobanAdapter mobanAdapter;
	private List<MyTaskUploadResult.InspectFile> mobanList;
	private GZYDMobanAdapter gzydMobanAdapter;
	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;
	// 工作报告
	private GZYDMobanAdapter gzbgMobanAdapter;
	private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;
	private boolean canDel;
	private boolean myIsZhuzeren, canSave;

	/**
	 * One queued server-side deletion: the attachment's task_mime_id paired with its mime.
	 */
	class DeleteFile implements Serializable {
		public DeleteFile(String task_mime_id, String mime) {
			this.task_mime_id = task_mime_id;
			this.mime = mime;
		}

		public String task_mime_id, mime;
	}

	/**
	 * Fills the page from myTaskUploadResult and sets which controls are editable from pageType,
	 * task_finish, is_finish and the current user. myTaskUploadResult, the file, template and link
	 * lists, their adapters and handler must already be non-null. The attachment lists are only
	 * appended to here, never cleared.
	 */
	private void initPage() {
		tv_single_name.setText(myTaskUploadResult.project_name);
		if (Util.isListNotNull(myTaskUploadResult.linkSchedules)) {
			Util.addLinkScheduleView(context, ll_about_code_list, myTaskUploadResult.linkSchedules);
			ll_about_code.setVisibility(View.VISIBLE);
		}
		if (myTaskUploadResult.inspection_start_user_info == null
				|| StringUtil
				.isNullOrEmpty(myTaskUploadResult.inspection_start_user_info.user_name)) {
			ll_creation_name.setVisibility(View.GONE);
		} else {
			ll_creation_name.setVisibility(View.VISIBLE);
			tv_creator_name
					.setText(myTaskUploadResult.inspection_start_user_info.user_name);
		}
		// 建委归档表
		if (Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
			atfv_guidang.setText("建委归档表:");
			atfv_guidang.setAddVisible(View.GONE);
			atfv_guidang.setVisibility(View.VISIBLE);
			List<DefineFile> guidangList = new ArrayList<DefineFile>();
			for (MyTaskUploadResult.JianweiTemplate jianweiTemplate : myTaskUploadResult.bj_mimes) {
				String template_name;
				if (!StringUtil.isNullOrEmpty(jianweiTemplate.standard_id)) {
					template_name = jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;
				} else {
					template_name = jianweiTemplate.mime_name;
				}
				DefineFile defineFile = new DefineFile();
				defineFile.name = template_name;
				defineFile.fileId = jianweiTemplate.bj_template_id;
				defineFile.isCanSelect = false;
				defineFile.iconResId = R.drawable.jianwei_guidang_icon;
				// un_sign is "1" while signatures are still outstanding. For example, total 3 and
				// signed 1 gives 2 > 0, so "1"; total 2 and signed 2 gives 0, so "-1".
				if(jianweiTemplate.head_data_sign_total - jianweiTemplate.head_data_signed_count > 0) {
					defineFile.un_sign = "1";
				}else {
					defineFile.un_sign = "-1";
				}
				guidangList.add(defineFile);
			}
			atfv_guidang.setData(this, guidangList);
			atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// guidangList was built one entry per bj_mimes item in the same order, so the
					// click position indexes bj_mimes directly.
					MyTaskUploadResult.JianweiTemplate jianweiTemplate = myTaskUploadResult.bj_mimes
							.get(position);
					String template_name;
					if (!StringUtil.isNullOrEmpty(jianweiTemplate.standard_id)) {
						template_name = jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;
					} else {
						template_name = jianweiTemplate.mime_name;
					}
					// The template opens for editing only when it has a special_modify_url and
					// report_status is 0. In every other case it opens read-only through
					// template_detail_api.
					if (!StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url) && jianweiTemplate.report_status == 0) {
						Intent intent = new Intent(
								context,
								JianweiWebViewActivity.class);
						intent.putExtra("isAdd", true);
						intent.putExtra("bj_template_id", jianweiTemplate.bj_template_id);
						intent.putExtra("template_name", template_name);
						intent.putExtra("url",
								jianweiTemplate.special_modify_url);
						intent.putExtra("bj_mime_id",
								jianweiTemplate.bj_mime_id);
						intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
						intent.putExtra("isModify",
								true);
						intent.putExtra("module_code",
								jianweiTemplate.module_code);
						// module_fk_id ties the new report to this task.
						intent.putExtra("module_fk_id", project_task_id);
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								context,
								JianweiWebViewActivity.class);
						intent.putExtra("isAdd", false);
						intent.putExtra("bj_mime_id",
								jianweiTemplate.bj_mime_id);
						intent.putExtra("template_name", template_name);
						intent.putExtra("isModify", false);
						intent.putExtra("url", myTaskUploadResult.template_detail_api);
						startActivity(intent);
					}
				}
			});
		} else {
			atfv_guidang.setVisibility(View.GONE);
		}

		if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time)) {
			ll_assign_time.setVisibility(View.GONE);
		} else {
			ll_assign_time.setVisibility(View.VISIBLE);
			tv_assign_time.setText(TimeTools
					.parseTimeYmd(myTaskUploadResult.assign_time));
		}
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_comment)) {
			ll_task_des.setVisibility(View.GONE);
		} else {
			ll_task_des.setVisibility(View.VISIBLE);
			tv_task_des.setText(FontsUtil.getInstance(activity).backString(
					myTaskUploadResult.assign_comment));
		}
		// The photo-required hint is always hidden on this page.
		tv_need_pic.setVisibility(View.GONE);
		if (myTaskUploadResult.need_video == 1) {
			tv_need_shipin.setVisibility(View.VISIBLE);
		} else {
			tv_need_shipin.setVisibility(View.GONE);
		}

		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_time)) {
			ll_baoyan_time.setVisibility(View.GONE);
		} else {
			ll_baoyan_time.setVisibility(View.VISIBLE);
			tv_baoyan_time.setText(TimeTools
					.parseTimeYMDHM(myTaskUploadResult.inspection_time));

		}
		//没有名字就不显示
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_user_name)) {
			ll_baoyanfang_name.setVisibility(View.GONE);
		}else{
			ll_baoyanfang_name.setVisibility(View.VISIBLE);
			tv_baoyanfang_name.setText(myTaskUploadResult.inspection_user_name);
		}

		edt_note.setText(myTaskUploadResult.inspection_comment);
		edt_note.setEnabled(false);
		boolean hasShow = false;
		// Cleared first so a repeated call does not duplicate the templates.
		mobanList.clear();
		if (myTaskUploadResult.inspectTemplateMimes != null
				&& myTaskUploadResult.inspectTemplateMimes.size() > 0) {
			hasShow = true;
			mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
		}
		if (hasShow) {
			ll_moban_parent_list_baoyan.setVisibility(View.VISIBLE);
			mobanAdapter = new MobanAdapter(this, mobanList);
			lv_add_moban_baoyan.setAdapter(mobanAdapter);
		} else {
			ll_moban_parent_list_baoyan.setVisibility(View.GONE);
		}

		if (StringUtil.isNullOrEmpty(myTaskUploadResult.code_name)) {
			ll_code_name.setVisibility(View.GONE);
		} else {
			ll_code_name.setVisibility(View.VISIBLE);
			tv_code_name.setText(myTaskUploadResult.code_name);
		}
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.acceptance_standards)) {
			tv_standard.setVisibility(View.GONE);
		}
		tv_task_name.setText(myTaskUploadResult.task_name);

		// 是否完成
		if (myTaskUploadResult.is_finish == 0) {
			// With is_finish 0 the expected end time is shown. Otherwise the real finish time is
			// used, falling back to finish_time when it is empty.
			tv_finishtime_tag_excute_task.setText("预计完成时间");
			tv_finishtime.setText(TimeTools
					.parseTimeYmd(myTaskUploadResult.expected_end_time + ""));
		} else {
			tv_finishtime_tag_excute_task.setText("完成时间");
			if (!StringUtil.isNullOrEmpty(myTaskUploadResult.real_finish_time)) {
				tv_finishtime.setText(TimeTools
						.parseTimeYmd(myTaskUploadResult.real_finish_time + ""));
			} else {
				tv_finishtime.setText(TimeTools
						.parseTimeYmd(myTaskUploadResult.finish_time + ""));
			}
		}

		et_detail_des.setText(myTaskUploadResult.result);
		if (myTaskUploadResult.files != null
				&& myTaskUploadResult.files.size() > 0) {
			int size = myTaskUploadResult.files.size();
			ll_picture_list.removeAllViews();
			ll_luxiang_list.removeAllViews();
			for (int i = 0; i < size; i++) {
				TaskUploadFile tempFile = myTaskUploadResult.files.get(i);
				// Files with upload_type 2 and type 1 or 2 go to the photo or video rows. Any
				// other type with upload_type 2 (other than 3) is skipped. Everything else is
				// listed as an attachment.
				if (tempFile.upload_type == 2 && tempFile.type != 3) {
					if (tempFile.type == 1) {
						// 照片
						addPictureImageView(tempFile);
					} else if (tempFile.type == 2) {
						// 视频
						addShipinImageView(tempFile);
					}
				} else {
					tempFile.typeList = 2;
					DefineFile defineFile = new DefineFile();
					defineFile.mime = tempFile.mime;
					defineFile.name = tempFile.name;
					defineFile.ca_status = tempFile.ca_state;
					defineFile.upload_type = "1";
					defineFile.isCanSelect = false;
					if (!StringUtil.isNullOrEmpty(tempFile.template_type_id)
							|| tempFile.isGuidang) {
						defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
					}
					defineFile.iconResId = Util
							.getFileFujianTypeByType(Util
									.getFileShowType(tempFile.mime));
					// Both attachment lists are appended in the same order, so item n in the
					// attachment view always matches fujianFileList[n]; the long-click and delete
					// handlers below index both by that one position and need them to stay in
					// step.
					fujianFileListShow.add(defineFile);

					TaskUploadFile f = new TaskUploadFile();
					f.mime = tempFile.mime;
					// The type here comes from the file name, while the icon above comes from the
					// mime.
					f.type = Util.getFileShowType(tempFile.name);
					f.typeList = 2;
					f.insert_time = tempFile.insert_time;
					f.task_mime_id = tempFile.task_mime_id;
					f.template_type_id = tempFile.template_type_id;
					f.template_type_name = tempFile.template_type_name;
					f.branch_subitem_name = tempFile.branch_subitem_name;
					f.upload_user = tempFile.upload_user;
					fujianFileList.add(f);
				}
			}
			// setData is skipped when every file went to the photo or video rows.
			if (fujianFileListShow.size() > 0) {
				afv.setData(activity, fujianFileListShow);
			}
			afv.setNetCanDelete(true);
			afv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, final int position, long id) {
					final TaskUploadFile f = fujianFileList.get(position);
					DefineFile defineFile = new DefineFile();
					defineFile.up_time = f.insert_time;
					defineFile.up_person_name = f.getInsert_user_name();
					defineFile.up_person_unit = f.getInsert_user_unit();
					defineFile.up_person_post = f.getInsert_user_post();
					defineFile.template_type_id = f.template_type_id;
					defineFile.template_type_name = f.template_type_name;
					defineFile.branch_subitem_name = f.branch_subitem_name;

					if (!StringUtil.isNullOrEmpty(f.template_type_id)) {
						List<String> itemNameList = new ArrayList<String>();
						if (myIsZhuzeren) {
							itemNameList.add("修改归档信息");
						}
						// canDel is read when the item is long-clicked, not when the listener is
						// built, so the value set in the editable branch further down already
						// applies.
						if (userId.equals(myTaskUploadResult.user_id) || canDel) {
							itemNameList.add("删除文件");
						}
						guidangSelectDialog = Util.createSelectDialog(context,
								"归档信息", itemNameList, defineFile,
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> adapterw,
											View arg1, int position2, long arg3) {
										// 主责人的第0项是修改归档信息，否则第0项是删除文件
										if (position2 == 1
												|| (position2 == 0 && !myIsZhuzeren)) {
											guidangSelectDialog.dismiss();
											Util.showDialog(context, "是否删除？",
													"否", "是", null,
													new DialogButtonOnClickListener() {

														@Override
														public void onClick(
																View v) {
															TaskUploadFile removeItem = fujianFileList
																	.get(position);
															// Only remote files (mime starting with "http") that
															// are not marked isFromCopy are queued for server
															// deletion, with the id and mime kept side by side.
															// Local or copied files are only dropped from the
															// lists.
															if (removeItem.mime
																	.startsWith("http") && !removeItem.isFromCopy) {
																// 被删除的item：负责做云端删除的id
																deleteNetIdList
																		.add(""
																				+ removeItem.task_mime_id);
																deleteNetFileList
																		.add(new DeleteFile(
																				""
																						+ removeItem.task_mime_id,
																				removeItem.mime));
															}
															// Remove from fujianFileList and from afv at the
															// same index, so the two lists keep matching
															// positions for later long clicks.
															fujianFileList
																	.remove(position);
															// 负责显示的fujian
															afv.removeIndextof(position);
															myTaskUploadResult.files
																	.remove(removeItem);
														}
													});

										} else if (position2 == 0
												&& myIsZhuzeren) {
											Intent intent = new Intent(activity,
													IntelligentArchiveActivity.class);
											intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
											intent.putExtra("file_id",
													f.task_mime_id + "");
											DefineFile defineFile = new DefineFile(
													f.mime);
											defineFile.project_task_id = myTaskUploadResult.project_task_id;
											defineFile.name = f.name;
											intent.putExtra("defineFile",
													defineFile);
											// The entity holds the list position and is also kept
											// in the field. OTHER_JL here and OTHER_GUIDANG for
											// the inspection files record which list that position
											// belongs to; both are started with request code 11.
											mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(
													position,
													IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_JL);
											intent.putExtra(
													"mIntelligentArchiveEntity",
													mIntelligentArchiveEntity);
											activity.startActivityForResult(intent, 11);
											guidangSelectDialog.dismiss();
										}
									}
								});
						guidangSelectDialog.show();
					} else {
						List<String> itemNameList = new ArrayList<String>();
						itemNameList.add("删除文件");
						guidangSelectDialog = Util.createSelectDialog(context,
								"归档信息", itemNameList, defineFile,
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> adapterw,
											View arg1, int position2, long arg3) {
										guidangSelectDialog.dismiss();
										Util.showDialog(context, "是否删除？", "否",
												"是", null,
												new DialogButtonOnClickListener() {

													@Override
													public void onClick(View v) {
														TaskUploadFile removeItem = fujianFileList
																.get(position);
														if (removeItem.mime
																.startsWith("http") && !removeItem.isFromCopy) {
															// 被删除的item：负责做云端删除的id
															deleteNetIdList
																	.add(""
																			+ removeItem.task_mime_id);
															deleteNetFileList
																	.add(new DeleteFile(
																			""
																					+ removeItem.task_mime_id,
																			removeItem.mime));
														}
														fujianFileList
																.remove(position);
														// 负责显示的fujian
														afv.removeIndextof(position);
														myTaskUploadResult.files
																.remove(removeItem);
													}
												});
									}
								});
						guidangSelectDialog.show();
					}
					return true;
				}
			});
		}
		// After the attachment loop, files is never null, so the delete handlers and later code
		// can call remove on it.
		if (myTaskUploadResult.files == null) {
			myTaskUploadResult.files = new ArrayList<TaskUploadFile>();
		}

		iv_detail_des_check.setVisibility(View.GONE);
		if (myTaskUploadResult.users != null
				&& myTaskUploadResult.users.size() > 0) {
			List<MyTaskUploadResult.User> userList = new ArrayList<MyTaskUploadResult.User>();
			for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
				if (user.type == 2) {
					userList.add(user);
				} else {
					// Every user whose type is not 2 is written here, so with several such users
					// the last one is the name shown.
					tv_zhuzeren.setText(user.name);
				}
			}
			if (userList.size() > 0) {
				gv_xiezhuren.setAdapter(new PersonAdapter(context, userList));
			} else {
				ll_xiezhuren.setVisibility(View.GONE);
			}
		} else {
			ll_xiezhuren.setVisibility(View.GONE);
		}

		// Both snapshots are taken after files has been made non-null, so they match the state now
		// shown.
		initContentStr = myTaskUploadResult.toString();
		cacheInitStr = myTaskUploadResult.toString();
		// Posted rather than called directly, so the scroll runs after the views filled above have
		// been laid out.
		handler.post(new Runnable() {

			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		// Holds the ids of all task users, main and assisting, for the permission checks below.
		List<String> user_list = new ArrayList<String>();
		if (myTaskUploadResult.users != null) {
			for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
				user_list.add(user.user_id);
			}
		}
		// pageType 0: task users may edit while task_finish is 0 and isguiji is false. pageType 1:
		// read-only content but the operation bar stays. Any other value: copy mode with the
		// "拷贝数据" button.
		if (pageType == 0) {
			if (myTaskUploadResult.task_finish == 0) {
				if (user_list.contains(userId) && !isguiji) {
					ll_operate_excute_task.setVisibility(View.VISIBLE);
					et_detail_des.setEnabled(true);
					iv_add_luxiang.setVisibility(View.VISIBLE);
					iv_add_picture.setVisibility(View.VISIBLE);
					afv.setAddVisible(View.VISIBLE);
					canDel = true;
					ll_saoyisao.setVisibility(View.VISIBLE);
					ABRlv.setAddVisibility(View.VISIBLE);
					iv_add_moban.setVisibility(View.VISIBLE);
					iv_add_moban_gzbg.setVisibility(View.VISIBLE);

					boolean findMySelf = false;
					if (Util.isListNotNull(myTaskUploadResult.users)) {
						for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
							// 1为主责人
							if (user.type == 1 && userId.equals(user.user_id)) {
								findMySelf = true;
							}
						}
					}
					if (findMySelf) {
						myIsZhuzeren = true;
						bt_select_guidang.setVisibility(View.VISIBLE);
					} else {
						myIsZhuzeren = false;
						bt_select_guidang.setVisibility(View.GONE);
					}

				} else {
					et_detail_des.setEnabled(false);
					iv_add_moban.setVisibility(View.GONE);
					iv_add_moban_gzbg.setVisibility(View.GONE);
					iv_add_luxiang.setVisibility(View.GONE);
					iv_add_picture.setVisibility(View.GONE);
					afv.setAddVisible(View.GONE);
					ll_saoyisao.setVisibility(View.GONE);
					ll_operate_excute_task.setVisibility(View.GONE);
					iv_add_oracle.setVisibility(View.GONE);
					// The adapter is cast only when linked files exist; at that point lv_oracle's
					// adapter is expected to be a LinkMinesAdapter.
					if (list_linked.size() > 0) {
						((LinkMinesAdapter) lv_oracle.getAdapter())
								.setCallDel(false);
					}
					ABRlv.setAddVisibility(View.GONE);
				}
				setRight2Text("通知");
			} else {
				ll_operate_excute_task.setVisibility(View.GONE);
				iv_add_oracle.setVisibility(View.GONE);
				if (list_linked.size() > 0) {
					((LinkMinesAdapter) lv_oracle.getAdapter())
							.setCallDel(false);
				}
				et_detail_des.setEnabled(false);
				iv_add_luxiang.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				iv_add_moban_gzbg.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				afv.setAddVisible(View.GONE);
				ABRlv.setAddVisibility(View.GONE);
				ll_saoyisao.setVisibility(View.GONE);
			}
			// "完成" is offered only when inspection_status is 2, the current user is among the task
			// users, type is 1 and is_finish is 0.
			if (2 == myTaskUploadResult.inspection_status
					&& user_list.contains(userId)
					&& myTaskUploadResult.type == 1
					&& myTaskUploadResult.is_finish == 0) {
				tv_end.setVisibility(View.VISIBLE);
				tv_end.setText("完成");
			}
		} else if (pageType == 1) {
			if (myTaskUploadResult.task_finish == 0) {
				et_detail_des.setEnabled(false);
				iv_add_moban.setVisibility(View.GONE);
				iv_add_moban_gzbg.setVisibility(View.GONE);
				iv_add_luxiang.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				afv.setAddVisible(View.GONE);
				ll_saoyisao.setVisibility(View.GONE);
				ll_operate_excute_task.setVisibility(View.VISIBLE);
				ABRlv.setAddVisibility(View.GONE);
				canSave = false;
			} else {
				ll_operate_excute_task.setVisibility(View.GONE);
				iv_add_oracle.setVisibility(View.GONE);
				if (list_linked.size() > 0) {
					((LinkMinesAdapter) lv_oracle.getAdapter())
							.setCallDel(false);
				}
				et_detail_des.setEnabled(false);
				iv_add_luxiang.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				iv_add_moban_gzbg.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				afv.setAddVisible(View.GONE);
				ABRlv.setAddVisibility(View.GONE);
				ll_saoyisao.setVisibility(View.GONE);
			}

			// In pageType 1, "完成" depends only on is_finish, not on who the user is.
			if (myTaskUploadResult.is_finish == 0) {
				tv_end.setVisibility(View.VISIBLE);
				tv_end.setText("完成");
			} else {
				tv_end.setVisibility(View.GONE);
			}
		} else {
			et_detail_des.setEnabled(false);
			tv_end.setText("拷贝数据");
			iv_add_moban.setVisibility(View.GONE);
			iv_add_moban_gzbg.setVisibility(View.GONE);
			iv_add_luxiang.setVisibility(View.GONE);
			iv_add_picture.setVisibility(View.GONE);
			afv.setAddVisible(View.GONE);
			ABRlv.setAddVisibility(View.GONE);
			ll_xiezhuren.setVisibility(View.GONE);
			iv_detail_des_check.setVisibility(View.VISIBLE);
			// Photo and video sections are hidden in copy mode only when nothing was added to them
			// above.
			if (shipinFileList.size() == 0) {
				ll_parent_shipin.setVisibility(View.GONE);
			}
			if (pictureFileList.size() == 0) {
				ll_parent_pic.setVisibility(View.GONE);
			}

			canSave = false;
			tv_reject.setVisibility(View.GONE);
		}
		// 报验资料
		List<DefineFile> defineFileList = new ArrayList<DefineFile>();
		if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
			fv_baoyanziliao.setVisibility(View.VISIBLE);
			final List<MyTaskUploadResult.InspectFile> ziliaoList = new ArrayList<MyTaskUploadResult.InspectFile>();
			for (MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectFiles) {
				// Inspection files of type 15 or 6 are left out. ziliaoList and defineFileList are
				// filled together, so a long-click position in fv_baoyanziliao indexes ziliaoList.
				if(inspectFile.type!=15 && inspectFile.type != 6){
					ziliaoList.add(inspectFile);
					DefineFile defineFile = new DefineFile();
					defineFile.mime = inspectFile.mime;
					defineFile.name = inspectFile.name;
					defineFile.thumbnail = inspectFile.thumbnail;
					defineFile.fileId = inspectFile.task_mime_id+"";
					defineFile.up_time = inspectFile.insert_time;
					defineFile.up_person_name = inspectFile.getInsert_user_name();
					defineFile.up_person_unit = inspectFile.getInsert_user_unit();
					defineFile.up_person_post = inspectFile.getInsert_user_post();
					if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
						defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
					}
					defineFileList.add(defineFile);
				}
			}
			fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
											   final int position, long arg3) {
					final MyTaskUploadResult.InspectFile f = ziliaoList.get(position);
					DefineFile defineFile = new DefineFile();
					defineFile.up_time = f.insert_time;
					defineFile.up_person_name = f.getInsert_user_name();
					defineFile.up_person_unit = f.getInsert_user_unit();
					defineFile.up_person_post = f.getInsert_user_post();
					defineFile.template_type_id = f.template_type_id;
					defineFile.template_type_name = f.template_type_name;
					defineFile.branch_subitem_name = f.branch_subitem_name;

					List<String> itemNameList = new ArrayList<String>();
					// A user who is not the main responsible person gets a dialog with no items,
					// so position2 == 0 can only mean "修改归档信息".
					if(myIsZhuzeren){
						itemNameList.add("修改归档信息");
					}
					guidangSelectDialog = Util.createSelectDialog(context,
							"归档信息", itemNameList, defineFile,
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> adapterw,
										View arg1, int position2, long arg3) {

									if (position2 == 0) {
										Intent intent = new Intent(activity,
												IntelligentArchiveActivity.class);
										intent.putExtra("project_task_id",
												myTaskUploadResult.project_task_id);
										intent.putExtra("file_id",
												f.task_mime_id + "");
										DefineFile defineFile = new DefineFile(
												f.mime);
										defineFile.project_task_id = myTaskUploadResult.project_task_id;
										defineFile.name = f.name;
										intent.putExtra("defineFile",
												defineFile);
										mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(
												position,
												IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
										intent.putExtra(
												"mIntelligentArchiveEntity",
												mIntelligentArchiveEntity);
										activity.startActivityForResult(intent, 11);
										guidangSelectDialog.dismiss();
									}
								}
							});
					guidangSelectDialog.show();
					return true;
				}
			});
		} else {
			fv_baoyanziliao.setVisibility(View.GONE);
		}
		fv_baoyanziliao.setText("报验资料：");
		// pageType 0 and 1 configure the inspection files the same way. They are editable only
		// while is_finish is 0.
		if (pageType == 0) {
			if (myTaskUploadResult.is_finish == 0) {
				fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
						false, true, 6);
			} else {
				fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
						false, false, 0);
			}
		} else if (pageType == 1) {
			if (myTaskUploadResult.is_finish == 0) {
				fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
						false, true, 6);
			} else {
				fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
						false, false, 0);
			}
		} else {
			fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
					false, false, 0);
		}
		// Shows at most one of the two template areas: with province id "1" and without Ytdocs the
		// 报验 template list is hidden, otherwise the 建委归档表 is hidden. This must run after both were
		// made visible above, or it would be overridden.
		if (!ChongQingSign.INSTANCE.useYtdocs(activity) && "1".equals(template_province_id)) {
			ll_moban_parent_list_baoyan.setVisibility(View.GONE);
		} else {
			atfv_guidang.setVisibility(View.GONE);
		}
		if("1".equals(myTaskUploadResult.manager_added)) {
			judgeCustomizeNum();
		}

		// Runs after the page-type branches so that, once inspection_status is 2, anyone not among
		// the task users loses the add and delete controls for linked files, whatever pageType
		// set.
		if (2 == myTaskUploadResult.inspection_status && !user_list.contains(userId)) {
			iv_add_oracle.setVisibility(View.GONE);
			if (list_linked.size() > 0) {
				((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
			}
		}
		// The 工作要点 and 工作报告 lists are replaced only when new data is non-empty; an empty or null
		// result leaves the earlier content in place.
		if (Util.isListNotNull(myTaskUploadResult.workPointTemplateMimes)) {
			gzydMobanList.clear();
			gzydMobanList.addAll(myTaskUploadResult.workPointTemplateMimes);
			gzydMobanAdapter.notifyDataSetChanged();
		}
		if (Util.isListNotNull(myTaskUploadResult.workTemplateMimes)) {
			gzbgMobanList.clear();
			gzbgMobanList.addAll(myTaskUploadResult.workTemplateMimes);
			gzbgMobanAdapter.notifyDataSetChanged();
		}
		judgeGZYDNum();

		setLinkFloor();
	}
}
