package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFujianView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {

	private LinearLayout ll_luxiang_list;
	private LinearLayout ll_picture_list;	
	private List<TaskUploadFile> pictureFileList = new ArrayList<>();
	private List<TaskUploadFile> shipinFileList = new ArrayList<>();
	private List<TaskUploadFile> fujianFileList;
	private List<String> deleteNetIdList;
	private List<DeleteFile> deleteNetFileList;
	private boolean myIsZhuzeren;
	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;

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
	 * Shows the archive badge and long-press menu on each picture or video being archived, then
	 * runs the file copy off the UI thread. A non-null mIntelligentArchiveEntity takes precedence
	 * here over guidangSelectIndexList. The copy task runs even when no template type is set, but
	 * then returns at once.
	 */
	private void zhengliGuidangWenjian() {
		if (!StringUtil.isNullOrEmpty(guidang_template_type_id)
				&& (Util.isListNotNull(guidangSelectIndexList) || mIntelligentArchiveEntity != null)) {
			List<Integer> picPositionList = null;
			List<Integer> shipiPositionList = null;
			List<Integer> fujianPositionList = null;
			if (mIntelligentArchiveEntity != null) {
				// fileType 2 marks a picture and 3 marks a video, matching the lists each case
				// indexes into.
				switch (mIntelligentArchiveEntity.fileType) {
				case 2:
					picPositionList = new ArrayList<>();
					picPositionList.add(mIntelligentArchiveEntity.index);
					break;
				case 3:
					shipiPositionList = new ArrayList<>();
					shipiPositionList.add(mIntelligentArchiveEntity.index);
					break;
				case 4:
					fujianPositionList = new ArrayList<>();
					fujianPositionList.add(mIntelligentArchiveEntity.index);
					break;

				default:
					break;
				}
			} else {
				// Slot 0 holds picture indices, slot 1 video indices and slot 2 attachment
				// indices. Each index must be a valid child of its list view.
				picPositionList = guidangSelectIndexList.get(0);
				shipiPositionList = guidangSelectIndexList.get(1);
				fujianPositionList = guidangSelectIndexList.get(2);
			}
			if (Util.isListNotNull(picPositionList)) {
				// 图片
				for (int index : picPositionList) {
					View childAt = ll_picture_list.getChildAt(index);
					ImageView iv_left_bottom = (ImageView) childAt.findViewById(R.id.iv_left_bottom);
					iv_left_bottom.setVisibility(View.VISIBLE);
					iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
					childAt.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(final View v) {
							// The index is read from the view tag rather than the loop variable,
							// because deletes renumber the tags. The captured loop index goes
							// stale after any earlier item is removed.
							int index = (int) v.getTag();
							final TaskUploadFile taskUploadFile = pictureFileList.get(index);

							List<String> tabs = new ArrayList<>();
							// 归档信息
							if (!TextUtils.isEmpty(taskUploadFile.branch_subitem_name)) {
								// The first entry is only a label, such as "A/B" for template "A"
								// and subitem "B". Tapping position 0 does nothing.
								tabs.add(taskUploadFile.template_type_name + "/" + taskUploadFile.branch_subitem_name);
							} else {
								tabs.add(taskUploadFile.template_type_name);
							}
							if (myIsZhuzeren) {
								tabs.add("修改归档信息");
							}
							if (userId.equals(myTaskUploadResult.user_id) || canDel) {
								tabs.add("删除文件");
							}
							guidangSelectDialog = Util.createSelectDialog(context, "归档信息", tabs, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
									// The menu positions depend on which entries were added. When
									// myIsZhuzeren is false, "删除文件" sits at position 1, so case 1
									// deliberately falls through to the delete case.
									switch (position) {
									case 1:
										if (myIsZhuzeren) {
											// 修改归档信息
											Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
											intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
											intent.putExtra("file_id", "" + taskUploadFile.task_mime_id);
											DefineFile defineFile = new DefineFile(taskUploadFile.mime);
											defineFile.project_task_id = myTaskUploadResult.project_task_id;
											defineFile.name = taskUploadFile.name;
											intent.putExtra("defineFile", defineFile);
											// Records the tapped item's current index and type,
											// and sends it with request code 11 so the returned
											// result can be tied back to this item.
											mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(index, IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_JL);
											intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
											activity.startActivityForResult(intent, 11);
											guidangSelectDialog.dismiss();
											break;
										}
										// without the archive option, position 1 is the delete entry
									case 2:
										guidangSelectDialog.dismiss();
										Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
											@Override
											public void onClick(View dialogView) {
												int index = (int) v.getTag();
												TaskUploadFile taskUploadFile = pictureFileList.get(index);
												// Only server files that did not come from a copy
												// are queued in deleteNetIdList and
												// deleteNetFileList. Local files and copied files
												// are just dropped from the lists.
												if (taskUploadFile.mime.startsWith("http") && !taskUploadFile.isFromCopy) {
													deleteNetIdList.add(taskUploadFile.task_mime_id + "");
													deleteNetFileList.add(new DeleteFile(taskUploadFile.task_mime_id + "", taskUploadFile.mime));
												}
												ll_picture_list.removeViewAt(index);
												pictureFileList.remove(index);
												deleteFiles(index, taskUploadFile.type);
												// Renumbers the tags after the removal, so each
												// view's tag again equals its position in
												// pictureFileList. For example, after deleting item
												// 1 of 0..3, the old item 2 becomes tag 1.
												for (int i = 0; i < ll_picture_list.getChildCount(); i++) {
													ll_picture_list.getChildAt(i).setTag(i);
												}
											}
										});
										break;
									}
								}
							});
							guidangSelectDialog.show();
							return true;
						}
					});
				}
			}
			if (Util.isListNotNull(shipiPositionList)) {
				// 视频
				for (int index : shipiPositionList) {
					View childAt = ll_luxiang_list.getChildAt(index);
					ImageView iv_left_bottom = (ImageView) childAt.findViewById(R.id.iv_left_bottom);
					iv_left_bottom.setVisibility(View.VISIBLE);
					iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
					childAt.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(final View v) {
							// Mirrors the picture menu, but works on shipinFileList and
							// ll_luxiang_list.
							List<String> tabs = new ArrayList<>();
							int index = (int) v.getTag();
							final TaskUploadFile taskUploadFile = shipinFileList.get(index);
							if (!TextUtils.isEmpty(taskUploadFile.branch_subitem_name)) {
								tabs.add(taskUploadFile.template_type_name + "/" + taskUploadFile.branch_subitem_name);
							} else {
								tabs.add(taskUploadFile.template_type_name);
							}
							if (myIsZhuzeren) {
								tabs.add("修改归档信息");
							}
							if (userId.equals(myTaskUploadResult.user_id) || canDel) {
								tabs.add("删除文件");
							}
							guidangSelectDialog = Util.createSelectDialog(context, "归档信息", tabs, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
									switch (position) {
									case 1:
										if (myIsZhuzeren) {
											// 修改归档信息
											Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
											intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
											intent.putExtra("file_id", "" + taskUploadFile.task_mime_id);
											DefineFile defineFile = new DefineFile(taskUploadFile.mime);
											defineFile.project_task_id = myTaskUploadResult.project_task_id;
											defineFile.name = taskUploadFile.name;
											intent.putExtra("defineFile", defineFile);
											mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(index, IntelligentArchiveActivity.IntelligentArchiveEntity.LUXIANG_JL);
											intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
											activity.startActivityForResult(intent, 11);
											guidangSelectDialog.dismiss();
											break;
										}
										// without the archive option, position 1 is the delete entry
									case 2:
										guidangSelectDialog.dismiss();
										Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
											@Override
											public void onClick(View dialogView) {
												int index = (int) v.getTag();
												TaskUploadFile taskUploadFile = shipinFileList.get(index);
												if (taskUploadFile.mime.startsWith("http") && !taskUploadFile.isFromCopy) {
													deleteNetIdList.add(taskUploadFile.task_mime_id + "");
													deleteNetFileList.add(new DeleteFile(taskUploadFile.task_mime_id + "", taskUploadFile.mime));
												}
												deleteFiles(index, taskUploadFile.type);
												ll_luxiang_list.removeViewAt(index);
												shipinFileList.remove(index);
												// Keeps each tag equal to its position in
												// shipinFileList, for later long-presses and
												// deletes.
												for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
													ll_luxiang_list.getChildAt(i).setTag(i);
												}
											}
										});
										break;
									}
								}
							});
							guidangSelectDialog.show();
							return true;
						}
					});
				}
			}
		}
		new MyAsyncTask().execute();
	}

	/**
	 * 拷贝文件
	 */
	private void zhengliGuidangCopy() {
		// Runs on the AsyncTask worker thread, so any view work must go through runOnUiThread.
		// Without an archive template type it does nothing.
		if (StringUtil.isNullOrEmpty(guidang_template_type_id)) {
			return;
		}
		// The single-entity path is used only when no batch selection exists. Here a non-empty
		// guidangSelectIndexList takes precedence over mIntelligentArchiveEntity.
		if (!Util.isListNotNull(guidangSelectIndexList)) {
			if (mIntelligentArchiveEntity != null) {
				switch (mIntelligentArchiveEntity.fileType) {
				case 2:
					TaskUploadFile taskUploadFile = pictureFileList.get(mIntelligentArchiveEntity.index);
					String mime = taskUploadFile.mime;
					// Remote files are only flagged and tagged with the template. Local files are
					// first copied to a path derived from the template type, custom_id and branch
					// subitem, and mime is then switched to the copy.
					if (mime.startsWith("http")) {
						pictureFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					} else {
						String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
						Util.copyFile(mime, newPath);
						pictureFileList.get(mIntelligentArchiveEntity.index).mime = newPath;
						pictureFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					}
					break;
				case 3:
					taskUploadFile = shipinFileList.get(mIntelligentArchiveEntity.index);
					mime = taskUploadFile.mime;
					if (mime.startsWith("http")) {
						shipinFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					} else {
						String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
						Util.copyFile(mime, newPath);
						shipinFileList.get(mIntelligentArchiveEntity.index).mime = newPath;
						shipinFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					}
					break;
				case 5:
					// The attachment's path is read from the AddFujianView list, but its flags are
					// written to fujianFileList at the same index. Both lists must stay
					// index-aligned.
					DefineFile defineFile = (DefineFile) afv.getFileList().get(mIntelligentArchiveEntity.index);
					mime = defineFile.mime;
					if (mime.startsWith("http")) {
						fujianFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					} else {
						String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
						Util.copyFile(mime, newPath);
						((DefineFile) afv.getFileList().get(mIntelligentArchiveEntity.index)).mime = newPath;
						((DefineFile) afv.getFileList().get(mIntelligentArchiveEntity.index)).name = Util.splitFileName(newPath);
						// Both the view's DefineFile and the upload entry are pointed at the
						// copied path. This keeps the displayed name and the uploaded file in
						// step.
						fujianFileList.get(mIntelligentArchiveEntity.index).mime = newPath;
						fujianFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					}
					// refreshData touches views, so it is posted to the UI thread. The posted
					// runnable reads mIntelligentArchiveEntity when it runs, not when it is
					// posted.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							guidangSelectIndexListFj = new ArrayList<>();
							guidangSelectIndexListFj.add(mIntelligentArchiveEntity.index);
							afv.refreshData(guidangSelectIndexListFj);
						}
					});
					break;
				}
			}
			return;
		}
		List<Integer> picPositionList = guidangSelectIndexList.get(0);
		List<Integer> shipiPositionList = guidangSelectIndexList.get(1);
		List<Integer> fujianPositionList = guidangSelectIndexList.get(2);
		if (Util.isListNotNull(picPositionList)) {
			// 图片
			for (int index : picPositionList) {
				String mime = pictureFileList.get(index).mime;
				if (mime.startsWith("http")) {
					pictureFileList.get(index).isGuidang = true;
					pictureFileList.get(index).template_type_name = guidang_template_type_name;
					pictureFileList.get(index).template_type_id = guidang_template_type_id;
				} else {
					String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					Util.copyFile(mime, newPath);
					pictureFileList.get(index).mime = newPath;
					pictureFileList.get(index).isGuidang = true;
					pictureFileList.get(index).template_type_name = guidang_template_type_name;
					pictureFileList.get(index).template_type_id = guidang_template_type_id;
				}
			}
		}
		if (Util.isListNotNull(shipiPositionList)) {
			// 视频
			for (int index : shipiPositionList) {
				String mime = shipinFileList.get(index).mime;
				if (mime.startsWith("http")) {
					shipinFileList.get(index).isGuidang = true;
					shipinFileList.get(index).template_type_name = guidang_template_type_name;
					shipinFileList.get(index).template_type_id = guidang_template_type_id;
				} else {
					String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					Util.copyFile(mime, newPath);
					shipinFileList.get(index).mime = newPath;
					shipinFileList.get(index).isGuidang = true;
					shipinFileList.get(index).template_type_name = guidang_template_type_name;
					shipinFileList.get(index).template_type_id = guidang_template_type_id;
				}
			}
		}
		// Attachments in batch mode come from guidangSelectIndexListFj, not from slot 2 of
		// guidangSelectIndexList.
		if (Util.isListNotNull(guidangSelectIndexListFj)) {
			// 附件
			for (int index : guidangSelectIndexListFj) {
				String mime = ((DefineFile) afv.getFileList().get(index)).mime;
				if (mime.startsWith("http")) {
					fujianFileList.get(index).isGuidang = true;
					fujianFileList.get(index).template_type_name = guidang_template_type_name;
					fujianFileList.get(index).template_type_id = guidang_template_type_id;
				} else {
					String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					Util.copyFile(mime, newPath);
					((DefineFile) afv.getFileList().get(index)).mime = newPath;
					((DefineFile) afv.getFileList().get(index)).name = Util.splitFileName(newPath);
					fujianFileList.get(index).mime = newPath;
					fujianFileList.get(index).isGuidang = true;
					fujianFileList.get(index).template_type_name = guidang_template_type_name;
					fujianFileList.get(index).template_type_id = guidang_template_type_id;
				}
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					afv.refreshData(guidangSelectIndexListFj);
				}
			});
		}
	}

	/**
	 * Pairs the server id with the remote URL of a file queued for deletion.
	 */
	class DeleteFile implements Serializable {
		public String task_mime_id;
		public String mime;

		public DeleteFile(String task_mime_id, String mime) {
			this.task_mime_id = task_mime_id;
			this.mime = mime;
		}
	}

	private AddFujianView afv;
	private String user_id;
	private boolean canDel;
	private String userId;
	private String project_task_id;
	private MyTaskUploadResult myTaskUploadResult;
	private String task_mime_id;
	private Dialog guidangSelectDialog;
	/**
	 * Three lists of selected indices, one each for pictures, videos and attachments.
	 */
	private List<List<Integer>> guidangSelectIndexList;
	private List<Integer> guidangSelectIndexListFj;
	private String guidang_template_type_id;
	private String guidang_branch_subitem_id;
	private String guidang_template_type_name;
	private String custom_id;
}
