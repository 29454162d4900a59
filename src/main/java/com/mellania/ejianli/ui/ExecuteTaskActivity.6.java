package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyListView;
import com.luck.picture.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


/**
 * 任务执行
 */
public class ExecuteTaskActivity extends BaseActivity {

	
	private List<String> deleteNetIdList;
	
	private List<DeleteFile> deleteNetFileList;
	
    class DeleteFile implements Serializable {

        public String task_mime_id;
        public String mime;

        public DeleteFile(String task_mime_id, String mime) {
            this.task_mime_id = task_mime_id;
            this.mime = mime;
        }
    }
	
	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;
	private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;

	private MyListView lv_add_moban_jianli;
	private MyListView lv_add_moban_gzbg;
	private FujianView fv_baoyanziliao;
	private FujianView fv_baoyanMoban;
	private GZYDMobanAdapter gzydMobanAdapter;
	private GZYDMobanAdapter gzbgMobanAdapter;
	private Handler handler;

	private String unitType;

	private HorizontalScrollView hsv_shipin;

	private LinearLayout ll_luxiang_list;


	private List<TaskUploadFile> shipinFileList = new ArrayList<>();


	private boolean myIsZhuzeren;


	private Dialog guidangSelectDialog;
	private boolean canDel;
	private String from;

	private String userId;
	private static int PAGE_MAIN_TASK = 0;//主任务提交界面
	private static int PAGE_COPY = 1;//抄送任务列表界面
	private int pageType;//页面类型 1：抄送 0:主任务上报

	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
	private String project_task_id;
	private MyTaskUploadResult myTaskUploadResult;

	/**
	 * Adds one video thumbnail to ll_luxiang_list and appends the file to shipinFileList in the
	 * same call, so a view's position in the row always matches its file's index in the list. Any
	 * path not starting with "http" is treated as a local file.
	 */
	private void addShipinImageView(final TaskUploadFile file) {

		//未归档的本地文件，复制一份
		if (!file.isGuidang && !file.mime.startsWith("http")) {
			String copyPath = Util.relieveGuidangPath(file.mime);
			Util.copyFile(file.mime, copyPath);
			file.mime = copyPath;
		}

		if (!file.mime.startsWith("http")) {
			// Local files get a copy whose file name has "2_" inserted after the last "/", e.g.
			// "/a/b/v.mp4" becomes "/a/b/2_v.mp4". If the copy throws, file.mime keeps the earlier
			// path.
			if (!file.mime.startsWith("2_")){
				int lastIndex = file.mime.lastIndexOf("/");
				StringBuilder stringBuilder = new StringBuilder(file.mime);
				String tarPath = stringBuilder.insert(lastIndex + 1, "2_").toString();
				try {
					FileUtils.copyFile(file.mime, tarPath);
					file.mime = tarPath;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		shipinFileList.add(file);

		View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
		final ImageView iv_thumb = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		final ImageView iv_upload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		TextView tv_des = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
		final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);

		ImageView iv_left_bottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
		ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);
		iv_play.setVisibility(View.VISIBLE);
		// The archive badge shows when the file has a template type name or is already archived.
		if (!StringUtil.isNullOrEmpty(file.template_type_name) || file.isGuidang) {
			iv_left_bottom.setVisibility(View.VISIBLE);
			iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
		} else {
			iv_left_bottom.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = Util.dip2px(context, 10);
		// Neither Glide's memory cache nor its disk cache is used, so each thumbnail is loaded
		// from its source every time.
		if (file.mime.startsWith("http")) {
			Glide.with(context).load(file.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_thumb);
		} else {
			Glide.with(context).load(Uri.fromFile(new File(file.mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_thumb);
		}
		// The upload mark shows only for "http" paths; an empty path also hides it.
		if (!StringUtil.isNullOrEmpty(file.mime)) {
			if (file.mime.startsWith("http")) {
				iv_upload.setVisibility(View.VISIBLE);
			} else {
				iv_upload.setVisibility(View.GONE);
			}
		} else {
			iv_upload.setVisibility(View.GONE);
		}
		ll_luxiang_list.addView(view, layoutParams);
		tv_des.setVisibility(View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(file.mime)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (file.mime.startsWith("http")) {
						intent.setDataAndType(Uri.parse(file.mime), "video/*");
					} else {
						intent.setDataAndType(Uri.parse("file://" + file.mime), "video/*");
					}
					Util.openSanfangIntent(context, intent);
				} else {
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

		if (pageType != PAGE_COPY && canDel) {//主任务提交页面
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
						List<String> list = new ArrayList<>();
						// With the modify option present, the choices are [modify, delete], so
						// delete is index 1; without it, delete is the only choice, at index 0.
						if (myIsZhuzeren) {
							list.add("修改归档信息");
						}
						list.add("删除文件");
						guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, defineFile, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View itemView, final int i, long l) {
								if (i == 1 || (i == 0 && !myIsZhuzeren)) {//删除操作
									guidangSelectDialog.dismiss();
									Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
										@Override
										public void onClick(View v) {
											// The tag is the view's index in the row and in
											// shipinFileList. It is read when the delete is
											// confirmed, so earlier removals are already counted.
											int tag = (int) view.getTag();
											TaskUploadFile removeFileBean = shipinFileList.get(tag);
											// Only remote files not taken from a copy are
											// recorded. Each one is added to both deletion lists,
											// which stay in step.
											if (removeFileBean.mime.startsWith("http") && !removeFileBean.isFromCopy) {
												deleteNetIdList.add(removeFileBean.task_mime_id + "");
												deleteNetFileList.add(new DeleteFile(removeFileBean.task_mime_id + "", removeFileBean.mime));
											}
											ll_luxiang_list.removeViewAt(tag);
											// deleteFiles gets the index while the file is still
											// in shipinFileList.
											deleteFiles(tag, removeFileBean.type);
											shipinFileList.remove(tag);
											// Later views shift down by one after the removal, so
											// every tag is renumbered to keep the tags and the
											// list indexes matched.
											for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
												View childView = ll_luxiang_list.getChildAt(i);
												childView.setTag(i);
											}
										}
									});
								} else if (i == 0 && myIsZhuzeren) {// 智能归档
									Intent intentArchive = new Intent(activity, IntelligentArchiveActivity.class);
									intentArchive.putExtra("project_task_id", myTaskUploadResult.project_task_id);
									intentArchive.putExtra("file_id", "" + file.task_mime_id);
									DefineFile defineFile1 = new DefineFile(file.mime);
									defineFile1.project_task_id = myTaskUploadResult.project_task_id;
									defineFile1.name = file.name;
									intentArchive.putExtra("defineFile", defineFile1);
									mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(shipinFileList.size() - 1, IntelligentArchiveActivity.IntelligentArchiveEntity.LUXIANG_JL);
									intentArchive.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
									// Request code 11 identifies the result returned by the
									// archive screen.
									activity.startActivityForResult(intentArchive, 11);
									guidangSelectDialog.dismiss();
								}
							}
						});
						guidangSelectDialog.show();
					} else {
						List<String> list = new ArrayList<>();
						list.add("删除文件");
						guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, defineFile, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
								guidangSelectDialog.dismiss();
								Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										int tag = (int) view.getTag();
										TaskUploadFile removeFileBean = shipinFileList.get(tag);
										if (removeFileBean.mime.startsWith("http") && !removeFileBean.isFromCopy) {
											deleteNetIdList.add(removeFileBean.task_mime_id + "");
                                            deleteNetFileList.add(new DeleteFile(removeFileBean.task_mime_id + "", removeFileBean.mime));
										}
										ll_luxiang_list.removeViewAt(tag);
										deleteFiles(tag, removeFileBean.type);
										shipinFileList.remove(tag);
										for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
											View view = ll_luxiang_list.getChildAt(i);
											view.setTag(i);
										}
									}
								});
							}
						});
						guidangSelectDialog.show();
					}
					return true;
				}
			});
		} else {//抄送任务列表或无删除权限
			// Read-only long press: it shows the archive path as "type name/branch name", or the
			// type name alone when there is no branch name.
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int tag = (int) v.getTag();
					TaskUploadFile removeFileBean = shipinFileList.get(tag);
					if (!StringUtil.isNullOrEmpty(removeFileBean.branch_subitem_name)) {
						Util.showTextDialog(context, "归档信息", removeFileBean.template_type_name + "/" + removeFileBean.branch_subitem_name, defineFile);
					} else {
						Util.showTextDialog(context, "归档信息", removeFileBean.template_type_name, defineFile);
					}
					return true;
				}
			});
		}
		// Posted so the scroll runs after the new child has been laid out, keeping the newest
		// video in view.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_shipin.fullScroll(View.FOCUS_RIGHT);
			}
		});
		if (pageType == PAGE_MAIN_TASK) {
			iv_select.setVisibility(View.GONE);
		} else if (pageType == PAGE_COPY) {
			iv_select.setVisibility(View.VISIBLE);
			iv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) view.getTag();
					file.isSelect = !file.isSelect;
					if (file.isSelect) {
						iv_select.setBackgroundResource(R.drawable.checked);
					} else {
						iv_select.setBackgroundResource(R.drawable.uncheck);
					}

				}
			});
		} else {
			iv_select.setVisibility(View.GONE);
		}
		// Set last, after the view is added, so it equals the view's index. All listeners read the
		// tag at click time, never here.
		view.setTag(ll_luxiang_list.getChildCount() - 1);
	}

	private void initDatas() {
		context = this;
		unitType = SpUtils.getInstance(context).getString("unit_type", "");

		setBaseTitle("任务执行");
		userId = SpUtils.getInstance(context).get("user_id", "");
		// Both template lists use the same adapter class; only the backing list differs.
		gzydMobanAdapter = new GZYDMobanAdapter(this, gzydMobanList);
		gzbgMobanAdapter = new GZYDMobanAdapter(this, gzbgMobanList);
		lv_add_moban_gzbg.setAdapter(gzbgMobanAdapter);
		lv_add_moban_jianli.setAdapter(gzydMobanAdapter);
		fv_baoyanziliao.setType(1);
		fv_baoyanMoban.setType(1);
	}

}
