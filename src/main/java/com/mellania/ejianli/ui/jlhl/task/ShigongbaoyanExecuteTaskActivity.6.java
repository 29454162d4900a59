package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;
import com.luck.picture.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShigongbaoyanExecuteTaskActivity extends BaseActivity  {
	private Button  bt_select_guidang;

	private LinearLayout ll_luxiang_list;
	//录像相关
	private List<TaskUploadFile> shipinFileList = new ArrayList<>();
	private HorizontalScrollView hsv_shipin;
	private List<String> deleteNetIdList; //如果是删除网络图片,将图片的id放入list
	private List<DeleteFile> deleteNetFileList; //要删除的文件
	private Dialog guidangSelectDialog;
	private Handler handler;
	//智能归档要存储的实体类
	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;

	private String task_mime_id, unitType;
	private MyTaskUploadResult myTaskUploadResult;
	private String user_id, userId;
	private int pageType;
	private MyListView lv_add_moban_jianli;
	private MyListView lv_add_moban_gzbg;
	private GZYDMobanAdapter gzydMobanAdapter;
	private GZYDMobanAdapter gzbgMobanAdapter;
	private String project_task_id;
	private boolean canDel;//是否可以删除

	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;
	private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;//工作报告
	private boolean myIsZhuzeren;
	/**
	 * Pairs a server file id with its URL for files queued for deletion. It is Serializable so it
	 * can be passed in an Intent.
	 */
	class DeleteFile implements Serializable{
		public String task_mime_id;
		public String mime;

		public DeleteFile(String task_mime_id, String mime) {
			this.task_mime_id = task_mime_id;
			this.mime = mime;
		}
	}

	private void addShipinImageView(final TaskUploadFile file) {
		shipinFileList.add(file);
		// Network files and files already in the archive are used as they are. Any other local
		// file is first copied to its archive path, and mime then points at the copy.
		if (file.isGuidang || file.mime.startsWith("http")) {
		} else {
			String guidangPath = Util.relieveGuidangPath(file.mime);
			Util.copyFile(file.mime, guidangPath);
			file.mime = guidangPath;
		}
		//本地文件复制一份文件名带 2_ 前缀的副本
		if (!file.mime.startsWith("http")) {
			// Inserts "2_" after the last slash and copies the file there, e.g. "/a/b/v.mp4"
			// becomes "/a/b/2_v.mp4". With no slash, lastIndexOf returns -1 and the prefix goes at
			// the front. If the copy fails, mime keeps the earlier path.
			if (!file.mime.startsWith("2_")) {
				int index = file.mime.lastIndexOf("/");
				StringBuilder sb = new StringBuilder(file.mime);
				sb.insert(index + 1, "2_");
				String str = sb.toString();
				try {
					FileUtils.copyFile(file.mime, str);
					file.mime = str;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		final View view = LayoutInflater.from(this).inflate(
				R.layout.base_item_file_des, null);
		final ImageView ivThumb = (ImageView) view
				.findViewById(R.id.iv_base_item_file_des);
		final ImageView ivUploaded = (ImageView) view
				.findViewById(R.id.iv_isupload_base_item_file_des);
		final TextView tvDes = (TextView) view
				.findViewById(R.id.tv_des_base_item_file_des);
		final ImageView iv_select = (ImageView) view
				.findViewById(R.id.iv_select_base_item_file_des);
		//左下角归档标记
		final ImageView iv_left_bottom = (ImageView) view
				.findViewById(R.id.iv_left_bottom);
		//显示视频播放图标
		ImageView ivVideoIcon = (ImageView) view
				.findViewById(R.id.iv_play);
		ivVideoIcon.setVisibility(View.VISIBLE);

		// A non-empty template_type_id marks the file as archived and shows the archive badge.
		if(!StringUtil.isNullOrEmpty(file.template_type_id)) {
			iv_left_bottom.setVisibility(View.VISIBLE);
			iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
		}else {
			iv_left_bottom.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//设置不同的marging
		params.rightMargin = Util.dip2px(context, 10);
		// Network files show their thumbnail field and local files load the video file itself.
		// Both skip the memory and disk caches.
		if (file.mime.startsWith("http")) {
			Glide.with(context).load(file.thumbnail)
					.fitCenter()
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(ivThumb);
		} else {
			Glide.with(context)
					.load(Uri.fromFile(new File(file.mime)))
					.fitCenter()
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(ivThumb);
		}
		//显示是否已经上传的标记
		if (StringUtil.isNullOrEmpty(file.mime) && !file.isGuidang) {
			ivUploaded.setVisibility(View.GONE);
		} else if (file.mime.startsWith("http")) {
			ivUploaded.setVisibility(View.VISIBLE);
		} else {
			ivUploaded.setVisibility(View.GONE);
		}

		ll_luxiang_list.addView(view, params);
		tvDes.setVisibility(View.GONE);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!StringUtil.isNullOrEmpty(file.mime)) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					if (file.mime.startsWith("http")) {
						it.setDataAndType(Uri.parse(file.mime), "video/*");//定义Uri和mimeType
					} else {
						it.setDataAndType(Uri.parse("file://" + file.mime), "video/*");
					}
					Util.openSanfangIntent(context, it);
				}else{
					ToastUtils.shortgmsg(context, "当前路径为空");
				}
			}
		});

		final DefineFile defineFile = new DefineFile();
		defineFile.up_time = file.insert_time;
		defineFile.up_person_name = file.getInsert_user_name();
		defineFile.up_person_unit = file.getInsert_user_unit();
		defineFile.up_person_post = file.getInsert_user_post();
		defineFile.template_type_id = file.template_type_id;
		defineFile.template_type_name = file.template_type_name;
		defineFile.branch_subitem_name = file.branch_subitem_name;

		//长按查看信息
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(!StringUtil.isNullOrEmpty(file.template_type_id)) {
					List<String> optionList = new ArrayList<>();
					if(myIsZhuzeren) {
						optionList.add("修改归档信息");
					}
					// Deleting is offered only to the user who owns the task result, or when
					// canDel is set.
					if(userId.equals(myTaskUploadResult.user_id) || canDel) {
						optionList.add("删除文件");
					}
					guidangSelectDialog = Util.createSelectDialog(context, "归档信息", optionList, defineFile, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
							// With the edit option shown, delete is at position 1. Without it,
							// delete is the only option, at position 0.
							if(position == 1 || (position ==0 && !myIsZhuzeren)){
								guidangSelectDialog.dismiss();
								Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
								@Override
								public void onClick(View buttonView) {
									int index = (Integer) view.getTag();
									TaskUploadFile taskUploadFile = shipinFileList.get(index);
									//如果是网络文件,去除时要添加到需要删除的list中
									if (taskUploadFile.mime.startsWith("http")) {
										//如果是从以前的纪录中复制过来的,不用记录需要到服务端的图片id
										if(!taskUploadFile.isFromCopy) {
											// The id list and the DeleteFile list are filled
											// together, one entry each per deleted network file.
											deleteNetIdList.add(taskUploadFile.task_mime_id + "");
											deleteNetFileList.add(new DeleteFile(taskUploadFile.task_mime_id + "", taskUploadFile.mime));
										}
									}
									//tag不一致,按照tag重新减掉图片
									ll_luxiang_list.removeViewAt(index);
									shipinFileList.remove(index);

									deleteFiles(index, taskUploadFile.type);
									// Removing an item shifts every later index down by one, so
									// each remaining child is retagged with its new position.
									// Otherwise later deletes would hit the wrong entry.
									for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
										View imageView = ll_luxiang_list.getChildAt(i);
										imageView.setTag(i);
									}
								}
							});
							}else if(position==0 && myIsZhuzeren) {
								// Opens the archive editor for this file with request code 11.
								Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
								intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
								intent.putExtra("file_id", "" + file.task_mime_id);
								DefineFile cDf = new DefineFile(file.mime);
								cDf.project_task_id = myTaskUploadResult.project_task_id;
								cDf.name = file.name;
								intent.putExtra("defineFile", cDf);
								mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(shipinFileList.size() - 1, IntelligentArchiveActivity.IntelligentArchiveEntity.LUXIANG_JL);
								intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
								activity.startActivityForResult(intent, 11);
								guidangSelectDialog.dismiss();
							}
						}
					});
					guidangSelectDialog.show();
				}else {
					// Files without archive info get a dialog with no options. It opens only for
					// the owner or when canDel is set.
					if(userId.equals(myTaskUploadResult.user_id) || canDel) {
						ArrayList<String> optionList = new ArrayList<>();
						guidangSelectDialog = Util.createSelectDialog(context, "归档信息", optionList, defineFile, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, final View itemView, int position, long id) {
								Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View buttonView) {
										int index = (Integer) itemView.getTag();
										TaskUploadFile taskUploadFile = shipinFileList.get(index);
										//如果是网络文件,去除时要添加到需要删除的list中
										if (taskUploadFile.mime.startsWith("http")) {
											//如果是从以前的纪录中复制过来的,不用记录需要到服务端的图片id
											if(!taskUploadFile.isFromCopy) {
												deleteNetIdList.add(taskUploadFile.task_mime_id + "");
												deleteNetFileList.add(new DeleteFile(taskUploadFile.task_mime_id + "", taskUploadFile.mime));
											}
										}
										//tag不一致,按照tag重新减掉图片
										ll_luxiang_list.removeViewAt(index);
										shipinFileList.remove(index);
										deleteFiles(index, taskUploadFile.type);
										for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
											View imageView = ll_luxiang_list.getChildAt(i);
											imageView.setTag(i);
										}
									}
								});
							}
						});
						guidangSelectDialog.show();
					}

				}

				return true;
			}
		});

		iv_select.setVisibility(View.GONE);
		// Posted so the scroll runs after the new view has been added and laid out, keeping the
		// newest video in sight.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_shipin.fullScroll(View.FOCUS_RIGHT);
			}
		});
		// The tag holds this item's index in shipinFileList. Children of ll_luxiang_list and
		// entries of shipinFileList stay in the same order, so the delete handlers use this tag to
		// remove both.
		view.setTag(shipinFileList.size() - 1);
		// Only page type 2 shows the selection box. Each tap flips file.isSelect and swaps the
		// checked or unchecked image.
		if(pageType == 2){
			iv_select.setVisibility(View.VISIBLE);
			iv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) view.getTag();
					file.isSelect = !file.isSelect;
					if (file.isSelect) {
						iv_select.setBackgroundResource(R.drawable.checked);
					} else {
						iv_select.setBackgroundResource(R.drawable.uncheck);
					}
				}
			});
		}else{
			iv_select.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads unit type and user id from preferences and binds both template lists to their list
	 * views.
	 */
	private void initDatas() {
		context = this;
		unitType = SpUtils.getInstance(context).getString("unit_type", "");
		setBaseTitle("执行任务");
		userId = SpUtils.getInstance(context).get("user_id", "");

		bt_select_guidang.setVisibility(View.GONE);
		gzydMobanAdapter = new GZYDMobanAdapter(this, gzydMobanList);
		lv_add_moban_jianli.setAdapter(gzydMobanAdapter);
		gzbgMobanAdapter = new GZYDMobanAdapter(this, gzbgMobanList);
		lv_add_moban_gzbg.setAdapter(gzbgMobanAdapter);
	}
}
