package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExecuteTaskActivity extends BaseActivity {
	private List<TaskUploadFile> pictureFileList = new ArrayList<TaskUploadFile>();
	private List<TaskUploadFile> shipinFileList = new ArrayList<TaskUploadFile>();
	private List<List<Integer>> guidangSelectIndexList;
	private String guidang_template_type_id;
	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
	private Dialog guidangSelectDialog;
	private MyTaskUploadResult myTaskUploadResult;
	private String project_task_id;
	private boolean myIsZhuzeren;
	private LinearLayout ll_picture_list, ll_luxiang_list;
	private List<String> deleteNetIdList;// 记录需要删除网络图片或者视频的file_id 或mime;

	// <记录需要删除网络图片或者视频的file_id 或mime-->
	private List<DeleteFile> deleteNetFileList;

	/**
	 * Pairs a server file id with its mime, so that server files the user removed can be deleted
	 * later.
	 */
	class DeleteFile implements Serializable {
		public String task_mime_id;
		public String mime;

		public DeleteFile(String task_mime_id, String mime) {
			this.task_mime_id = task_mime_id;
			this.mime = mime;
		}
	}

	/**
	 * Shows a progress dialog on the UI thread, runs zhengliGuidangCopy off it, and dismisses the
	 * dialog once that returns.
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
	 * @Description 处理归档文件
	 */
	private void zhengliGuidangWenjian() {
		// If no template type id is set, no file is marked, but the copy task below still runs.
		if (!StringUtil.isNullOrEmpty(guidang_template_type_id)) {
			if (Util.isListNotNull(guidangSelectIndexList) || mIntelligentArchiveEntity != null) {
				List<Integer> tuPianIndexList = null;
				List<Integer> luxiangIndexList = null;
				List<Integer> paizhaoIndexList = null;
				List<Integer> gengTuIndexList = null;
				// A pending single-file archive entity takes precedence over the selection lists.
				if (mIntelligentArchiveEntity != null) {
					// 2: 图片, 3: 录像
					switch (mIntelligentArchiveEntity.fileType) {
						case 2:
							tuPianIndexList = new ArrayList<Integer>();
							tuPianIndexList.add(mIntelligentArchiveEntity.index);
							break;
						case 3:
							luxiangIndexList = new ArrayList<Integer>();
							luxiangIndexList.add(mIntelligentArchiveEntity.index);
							break;
						case 4:
							gengTuIndexList = new ArrayList<Integer>();
							gengTuIndexList.add(mIntelligentArchiveEntity.index);
							break;
						default:
							break;
					}
				} else {
					// The selection lists are expected in the order pictures, recordings, photos.
					// At least three entries are needed, or get() throws.
					tuPianIndexList = guidangSelectIndexList.get(0);
					luxiangIndexList = guidangSelectIndexList.get(1);
					paizhaoIndexList = guidangSelectIndexList.get(2);
				}

				// 进行图片归档
				if (Util.isListNotNull(tuPianIndexList)) {
					for (int index : tuPianIndexList) {
						// Each index must name an existing child. Out of range, getChildAt returns
						// null and the next line throws.
						View viewAt = ll_picture_list.getChildAt(index);
						ImageView iv_left_bottom = (ImageView) viewAt.findViewById(R.id.iv_left_bottom);
						iv_left_bottom.setVisibility(View.VISIBLE);
						iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
						viewAt.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(final View v) {
								// The position is read from the view tag at click time, not
								// captured from the loop. Deletions renumber the tags, so the loop
								// index can go stale.
								final int _index = (Integer) v.getTag();
								final TaskUploadFile file = pictureFileList.get(_index);
								List<String> data = new ArrayList<String>();
								final DefineFile f = new DefineFile();
								f.up_time = file.insert_time;
								f.up_person_name = file.getInsert_user_name();
								f.up_person_unit = file.getInsert_user_unit();
								f.up_person_post = file.getInsert_user_post();
								f.template_type_id = file.template_type_id;
								f.template_type_name = file.template_type_name;
								f.branch_subitem_name = file.branch_subitem_name;

								if (myIsZhuzeren) {
									data.add("修改归档信息");
								}
								data.add("删除文件");
								guidangSelectDialog = Util.createSelectDialog(context, "归档信息", data, f,
										new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												// 非主责任人时只有“删除文件”一项
												if (position == 1 || (position == 0 && !myIsZhuzeren)) {
													guidangSelectDialog.dismiss();
													Util.showDialog(context, "是否删除？", "否","是", null, new DialogButtonOnClickListener() {
														@Override
														public void onClick(View button) {
															// The tag is read again when the deletion is
															// confirmed, because another deletion may have
															// renumbered the tags after the menu opened.
															int index = (Integer) v.getTag();
															final TaskUploadFile fi = pictureFileList.get(index);
															// Only files already on the server that did not come
															// from a copy are queued for server-side deletion.
															// Local or copied files are only dropped from the
															// lists.
															if (fi.mime.startsWith("http") && !fi.isFromCopy) {
																deleteNetIdList.add(fi.task_mime_id + "");
																deleteNetFileList.add(new DeleteFile(fi.task_mime_id + "",fi.mime));
															}
															// <删除-->
															deleteFiles(index, fi.type);
															ll_picture_list.removeViewAt(index);
															pictureFileList.remove(index);
															int count = ll_picture_list.getChildCount();
															// Every remaining child is renumbered so that its
															// tag equals its position. This keeps the tag, the
															// child order in ll_picture_list and the order of
															// pictureFileList in step for later long clicks.
															for (int i = 0; i < count; i++) {
																View view = ll_picture_list.getChildAt(i);
																view.setTag(i);
															}
														}
													});
												} else {
													// For the main responsible person the menu is
													// ["修改归档信息", "删除文件"], so position 0 here is the edit
													// entry.
													if (position == 0 && myIsZhuzeren) {
														Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
														intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
														intent.putExtra("file_id", file.task_mime_id + "");
														DefineFile defineFile = new DefineFile(file.mime);
														defineFile.project_task_id = myTaskUploadResult.project_task_id;
														defineFile.name = file.name;
														// <进行图片归档-->
														intent.putExtra("defineFile", defineFile);
														// The index and file type are stored so that the
														// next call of this method marks only that one file
														// through the switch above.
														mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(_index,
																IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_JL);
														intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
														activity.startActivityForResult(intent, 11);
														guidangSelectDialog.dismiss();
													}
												}
											}
										});
								guidangSelectDialog.show();
								// Returning true consumes the long press, so no ordinary click
								// follows it.
								return true;
							}
						});
					}
				}

				if (Util.isListNotNull(luxiangIndexList)) {
					for (int index : luxiangIndexList) {
						View viewAt = ll_luxiang_list.getChildAt(index);
						ImageView iv_left_bottom = (ImageView) viewAt.findViewById(R.id.iv_left_bottom);
						iv_left_bottom.setVisibility(View.VISIBLE);
						iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
						viewAt.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(final View v) {
								List<String> data = new ArrayList<String>();
								final int _index = (Integer) v.getTag();
								final TaskUploadFile file = shipinFileList.get(_index);
								final DefineFile f = new DefineFile();
								f.up_time = file.insert_time;
								f.up_person_name = file.getInsert_user_name();
								f.up_person_unit = file.getInsert_user_unit();
								f.up_person_post = file.getInsert_user_post();
								f.template_type_id = file.template_type_id;
								f.template_type_name = file.template_type_name;
								f.branch_subitem_name = file.branch_subitem_name;

								if (myIsZhuzeren) {
									data.add("修改归档信息");
								}
								data.add("删除文件");
								guidangSelectDialog = Util.createSelectDialog(context, "归档信息", data, f,
										new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												// 非主责任人时只有“删除文件”一项
												if (position == 1 || (position == 0 && !myIsZhuzeren)) {
													guidangSelectDialog.dismiss();
													Util.showDialog(context, "是否删除？", "否","是", null, new DialogButtonOnClickListener() {
														@Override
														public void onClick(View button) {
															int index = (Integer) v.getTag();
															final TaskUploadFile fi = shipinFileList.get(index);
															if (fi.mime.startsWith("http") && !fi.isFromCopy) {
																deleteNetIdList.add(fi.task_mime_id + "");
																deleteNetFileList.add(new DeleteFile(fi.task_mime_id + "",fi.mime));
															}
															ll_luxiang_list.removeViewAt(index);
															shipinFileList.remove(index);
															// <删除-->
															deleteFiles(index, fi.type);
															// The tags are renumbered for the same reason as for
															// pictures: the tag must stay equal to the index in
															// shipinFileList.
															int count = ll_luxiang_list.getChildCount();
															for (int i = 0; i < count; i++) {
																View view = ll_luxiang_list.getChildAt(i);
																view.setTag(i);
															}
														}
													});
												} else {
													if (position == 0 && myIsZhuzeren) {
														Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
														intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
														intent.putExtra("file_id", file.task_mime_id + "");
														DefineFile defineFile = new DefineFile(file.mime);
														defineFile.project_task_id = myTaskUploadResult.project_task_id;
														defineFile.name = file.name;
														intent.putExtra("defineFile", defineFile);
														mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(_index,
																IntelligentArchiveActivity.IntelligentArchiveEntity.LUXIANG_JL);
														intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
														activity.startActivityForResult(intent, 11);
														guidangSelectDialog.dismiss();
													}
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
		}

		// This runs on every call, whether or not any file was marked.
		new MyAsyncTask().execute();
	}

}
