package com.mellania.ejianli.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.CacheTaskData;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExecuteTaskActivity extends BaseActivity {
	/**
	 * 页面上传类型
	 */
	private int pageType;
	/**
	 * pageType value for a task copied from another one.
	 */
	private static int PAGE_COPY = 1;// 复制过来的任务
	private RelativeLayout rl_all;
	private boolean isModify;// 是否修改任务
	private EditText et_detail_des;// 任务描述
	private LinearLayout ll_photo_list;
	private LinearLayout ll_video_list;
	/** 任务执行多媒体数据源 */
	private MyTaskUploadResult myTaskUploadResult;
	private boolean isZancun;// 是否是暂存
	private String userId;
	private String from;
	/** 编辑缓存添加到页面上的相关文件 */
	private List<TaskUploadFile> pictureFileList = new ArrayList<TaskUploadFile>();
	private List<TaskUploadFile> shipinFileList = new ArrayList<TaskUploadFile>();

	private String cacheInitStr;// myTaskUploadResult.toString()，用于判断离开时是否要对文件进行暂存
	private List<TaskUploadFile> fujianFileList;
	private String project_task_id;
	private String userTaskId;
	private boolean isExsitHuancun;
	private EditText edt_note;// 备注
	private List<LinkTaskFLoor> selectLinkList;

	/**
	 * 添加缓存到页面上来
	 */
	private void addCacheToPage() {
		String user_id = SpUtils.getInstance(context).getString("user_id", "");
		String first = "";
		// This key must match the one built in saveCache, otherwise a saved cache is never found.
		// project_task_id takes precedence over userTaskId.
		if (!StringUtil.isNullOrEmpty(project_task_id)) {
			first += user_id + "project_task_id" + project_task_id;
		} else {
			first += user_id + "userTaskId" + this.userTaskId;
		}

		CacheTaskData cacheTaskData = null;
		try {
			// A read failure is only logged and treated as no cache.
			cacheTaskData = DataBaseUtil.getCache(context, CacheTaskData.class, first);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// isExsitHuancun records whether a cache entry for this key was found.
		if (cacheTaskData != null) {
			isExsitHuancun = true;
			// Each path field is a comma list with a trailing comma. String.split drops trailing
			// empty strings, so "a,b," gives two entries, while an empty field gives one empty
			// entry that the existence or emptiness checks below discard.
			String[] pictures = cacheTaskData.picturePath.split(",");
			String[] yuyins = cacheTaskData.yinpinPath.split(",");
			String[] shipins = cacheTaskData.shipinPath.split(",");
			String[] fujians = cacheTaskData.fujianPath.split(",");
			String[] copyPictures = cacheTaskData.copyPicturePath.split(",");
			String[] copyYuyins = cacheTaskData.copyYinpinPath.split(",");
			String[] copyShipins = cacheTaskData.copyShipinPath.split(",");
			if (fujians != null && fujians.length > 0) {
				for (String path : fujians) {
					// Guidang entries are stored as path, "guidang_separate", template type id,
					// "guidang_separate", template type name, so only a split into exactly 3 parts
					// restores them. For example, "/a.jpg" + separator + "5" + separator + "Plan"
					// gives path "/a.jpg", id "5" and name "Plan". Any other count keeps the whole
					// string as the path.
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					// Attachments get typeList 2, upload_type 1 and a type derived from the file.
					// Pictures below use type 1 and videos type 2, both with upload_type 2.
					taskUploadFile.typeList = 2;
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (Util.isFilePathExist(path)) {
						taskUploadFile.upload_type = 1;
						taskUploadFile.mime = path;
						taskUploadFile.type = Util.getFileShowType(path);
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			if (pictures != null && pictures.length > 0) {
				for (String path : pictures) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (Util.isFilePathExist(path)) {
						taskUploadFile.mime = path;
						taskUploadFile.type = 1;
						taskUploadFile.upload_type = 2;
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			if (yuyins != null && yuyins.length > 0) {
				for (String path : yuyins) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
				}
			}
			if (shipins != null && shipins.length > 0) {// 视频设置
				for (String path : shipins) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (Util.isFilePathExist(path)) {
						taskUploadFile.mime = path;
						taskUploadFile.type = 2;
						taskUploadFile.upload_type = 2;
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			if (copyPictures != null && copyPictures.length > 0) {
				for (String path : copyPictures) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (!StringUtil.isNullOrEmpty(path)) {
						taskUploadFile.mime = path;
						taskUploadFile.type = 1;
						taskUploadFile.upload_type = 2;
						taskUploadFile.isFromCopy = true;
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			if (copyYuyins != null && copyYuyins.length > 0) {
				for (String path : copyYuyins) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					taskUploadFile.upload_type = 2;
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
				}
			}
			if (copyShipins != null && copyShipins.length > 0) {// 视频设置
				for (String path : copyShipins) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (!StringUtil.isNullOrEmpty(path)) {
						taskUploadFile.mime = path;
						taskUploadFile.isFromCopy = true;
						taskUploadFile.type = 2;
						taskUploadFile.upload_type = 2;
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			et_detail_des.setText(cacheTaskData.taskDes);
			edt_note.setText(cacheTaskData.taskNote);

			if (!StringUtil.isNullOrEmpty(cacheTaskData.selectLinkList)) {
				// 获取所有的关联数据
				UtilLog.e("tag", cacheTaskData.selectLinkList);
				// A parse failure is ignored, leaving linkTasks and selectLinkList as they were.
				try {
					myTaskUploadResult.linkTasks = (new Gson()).fromJson(cacheTaskData.selectLinkList, new TypeToken<List<LinkTaskFLoor>>() {
					}.getType());
					selectLinkList = myTaskUploadResult.linkTasks;
				} catch (Exception e) {

				}
			}

		} else {
			isExsitHuancun = false;
		}

	}

	/**
	 * 保存缓存 到缓存中
	 */
	private void saveCache() {
		String first = "";
		// Same key format as addCacheToPage: user id, a literal label, then project_task_id when
		// present, else userTaskId.
		if (!StringUtil.isNullOrEmpty(project_task_id)) {
			first += userId + "project_task_id" + project_task_id;
		} else {
			first += userId + "userTaskId" + this.userTaskId;
		}
		// Set before writing so onBackPressed no longer offers to cache this page.
		isZancun = true;
		CacheTaskData ctd = new CacheTaskData();
		ctd.findKey = first;
		ctd.taskDes = et_detail_des.getText().toString();
		ctd.taskNote = edt_note.getText().toString();
		if (Util.isListNotNull(selectLinkList)) {
			// Links are saved only when the list is non-empty. They are read back as JSON into
			// myTaskUploadResult.linkTasks.
			ctd.selectLinkList = JsonUtils.toJSonStr(selectLinkList);
			UtilLog.e("tag", ctd.selectLinkList);
		}
		String mime;
		for (TaskUploadFile taskUploadFile : pictureFileList) {
			mime = taskUploadFile.mime;
			// Local paths go to the plain fields and are restored only while the file still
			// exists. Remote ones are kept only when copied, go to the copy fields, and are
			// restored whenever the string is non-empty.
			if (!mime.startsWith("http")) {
				if (taskUploadFile.isGuidang) {
					ctd.picturePath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
				} else {
					ctd.picturePath += (mime + ",");
				}
			} else {
				if (taskUploadFile.isFromCopy) {// 从复制来的数据添加到这里
					if (taskUploadFile.isGuidang) {
						ctd.copyPicturePath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
					} else {
						ctd.copyPicturePath += (mime + ",");
					}
				}
			}
		}

		// 视频
		for (TaskUploadFile taskUploadFile : shipinFileList) {
			mime = taskUploadFile.mime;
			if (!mime.startsWith("http")) {
				if (taskUploadFile.isGuidang) {
					ctd.shipinPath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
				} else {
					ctd.shipinPath += (mime + ",");
				}
			} else {
				if (taskUploadFile.isFromCopy) {
					// 从复制来的数据添加到这里
					if (taskUploadFile.isGuidang) {
						ctd.copyShipinPath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
					} else {
						ctd.copyShipinPath += (mime + ",");
					}
				}
			}
		}
		// 其他文件
		for (TaskUploadFile taskUploadFile : fujianFileList) {
			mime = taskUploadFile.mime;
			if (!mime.startsWith("http")) {
				if (taskUploadFile.isGuidang) {
					ctd.fujianPath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
				} else {
					ctd.fujianPath += (mime + ",");
				}
			}
		}

		if (gzydMobanList != null && gzydMobanList.size() > 0) {
			for (MyTaskUploadResult.TemplateMimes templateMimes : gzydMobanList) {
				// Templates are stored as mime, "#", name, each followed by a comma.
				if (templateMimes.isFromCopy) {// 只保存复制过来的
					ctd.copyTemplatePath += (templateMimes.mime + "#" + templateMimes.name + ",");
				}
			}
		}

		try {
			// A write failure is only logged, and isZancun stays true.
			DataBaseUtil.save(context, ctd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Copied tasks never get the cache prompt.
		if (pageType != PAGE_COPY && myTaskUploadResult != null) {
			// cacheInitStr must already hold a snapshot of myTaskUploadResult.toString(). The
			// prompt appears only when the current value differs from it and nothing was saved
			// yet.
			if (!isZancun && !cacheInitStr.equals(myTaskUploadResult.toString())) {
				String message = "是否缓存?";
				Util.showDialog(context, message, "否", "是", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						// In modify mode, answering yes leaves the page without saving.
						if (!isModify) {
							saveCache();
							Toast.makeText(context, "暂存成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							finish();
						}
					}
				});

			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 根据数组序号移除指定信息，避免直接移除对应序号的数据
	 * 
	 * @param postion 同类型文件中的序号
	 * @param fileType 文件类型
	 */
	private void deleteFiles(int postion, int fileType) {
		if (Util.isListNotNull(myTaskUploadResult.files)) {
			int realPostion = -1;
			// postion counts only files of the given type. With types [1, 2, 1, 1], deleteFiles(1,
			// 1) removes the element at index 2. A postion beyond the last file of that type
			// removes nothing.
			for (int i = 0; i < myTaskUploadResult.files.size(); i++) {
				TaskUploadFile taskUploadFile = myTaskUploadResult.files.get(i);
				if (taskUploadFile.type == fileType) {
					realPostion++;
					if (realPostion == postion) {
						myTaskUploadResult.files.remove(taskUploadFile);
						break;
					}
				}
			}
		}
	}

	/**
	 * 添加图片到显示图片列表 mime 图片的本地路径或者图片在服务器上的地址
	 * 
	 * @param mime
	 */
	private void addPicToList(final String mime) {
		View root = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		ImageView imageView = (ImageView) root.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		linearParams.rightMargin = Util.dip2px(context, 10);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Any mime containing "http" counts as already uploaded and shows the upload marker.
		if (mime.contains("http")) {
			root.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.VISIBLE);
			Glide.with(this).load(Uri.parse(mime)).error(R.drawable.ic_placeholder).into(imageView);

		} else {
			root.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.GONE);
			Glide.with(this).load(mime).error(R.drawable.ic_placeholder).into(imageView);

		}
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", mime);
				startActivity(intent);
			}
		});

		// After adding, every child's tag is reset to its index so tags stay in step with
		// positions after earlier removals.
		ll_photo_list.addView(root, linearParams);
		// 重新刷新列表所有item的tag值
		for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
			ll_photo_list.getChildAt(i).setTag(i);
		}
		// Repeats the value the loop just set for the new last child.
		root.setTag(ll_photo_list.getChildCount() - 1);// 把位置设为所在的最后索引

	}

	/**
	 * 添加显示播放视频的图标
	 * 
	 * @param file
	 */
	private void addVideoImageView(final MyTaskUploadResult.AssignFile file) {
		View root = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		ImageView iv_play = (ImageView) root.findViewById(R.id.iv_play);
		iv_play.setVisibility(View.VISIBLE);

		ImageView imageView = (ImageView) root.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		linearParams.rightMargin = Util.dip2px(context, 10);
		// The renumbering loop after addView overwrites this, so every tag ends up equal to its
		// child index.
		root.setTag(ll_video_list.getChildCount() - 1);// 把位置设为当前的最后索引
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (file.mime.startsWith("http")) {
			root.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.VISIBLE);
			// Remote videos show the server thumbnail and local ones a frame from the file. Both
			// skip Glide's memory and disk caches.
			Glide.with(context).load(file.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
		} else {
			Glide.with(context).load(Uri.fromFile(new File(file.mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);

		}
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(file.mime)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if(file.mime.startsWith("http")){
						intent.setDataAndType(Uri.parse(file.mime), "video/*");
					}else{
						// Local paths are bare file paths, so the file scheme is added before the
						// intent is handed on.
						intent.setDataAndType(Uri.parse("file://" + file.mime), "video/*");
					}
					Util.openSanfangIntent(context, intent);
				} else {
					ToastUtils.shortgmsg(context, "当前路径为空");
				}

			}
		});

		// Renumbers all tags after adding, as in addPicToList.
		ll_video_list.addView(root, linearParams);
		// 重新刷新列表所有item的tag值
		for (int i = 0; i < ll_video_list.getChildCount(); i++) {
			ll_video_list.getChildAt(i).setTag(i);
		}
	}

	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;

	/**
	 * 显示删除文件、清除签字等操作的窗口，并显示签字人和上传人信息
	 */
	private void showDealFile(final String bjMimeId, final MyTaskUploadResult.JianweiTemplate template) {
		final PopupWindow pwAddPerson = new PopupWindow(context);
		pwAddPerson.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pwAddPerson.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		View root = View.inflate(context, R.layout.pw_delete_file_clear_sign, null);
		root.findViewById(R.id.view_one);
		TextView tv_delete_file = (TextView) root.findViewById(R.id.tv_delete_file);
		TextView tv_clear_sign = (TextView) root.findViewById(R.id.tv_clear_sign);
		TextView tv_cancel = (TextView) root.findViewById(R.id.tv_cancel);
		LinearLayout ll_up = (LinearLayout) root.findViewById(R.id.ll_up);
		LinearLayout ll_message = (LinearLayout) root.findViewById(R.id.ll_message);
		MyListView mlv = (MyListView) root.findViewById(R.id.mlv);

		if (Util.isListNotNull(template.signs)) {
			// Decrementing i after a removal re-checks the element that shifted into slot i. Signs
			// with user_id 0 are removed from template.signs in place, and the adapter shows that
			// same list.
			for (int i = 0; i < template.signs.size(); i++) {
				if (template.signs.get(i).user_id == 0) {
					template.signs.remove(i);
					i--;
				}
			}
			mlv.setAdapter(new Util.UserAdapter(context, template.signs));
		} else {
			mlv.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(template.getInsert_user_name())) {
			ll_up.setVisibility(View.VISIBLE);
			TextView tv_name = (TextView) ll_up.findViewById(R.id.tv_name);
			TextView tv_job = (TextView) ll_up.findViewById(R.id.tv_job);
			TextView tv_unit_name = (TextView) ll_up.findViewById(R.id.tv_unit_name);
			TextView tv_up_time = (TextView) ll_up.findViewById(R.id.tv_up_time);
			tv_name.setText("上传人" + ":" + template.getInsert_user_name());
			tv_job.setText("岗位" + ":" + template.getInsert_user_post());
			tv_unit_name.setText("公司" + ":" + template.getInsert_user_unit());
			tv_up_time.setText("上传时间" + ":" + TimeTools.parseTime(template.insert_time, TimeTools.ZI_YMD));
		} else {
			ll_up.setVisibility(View.GONE);
		}

		// 删除
		tv_delete_file.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
				deleteConstructionFile(bjMimeId, template.bj_template_id);
			}
		});
		// 清除签字
		tv_clear_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
				clearFileSign(bjMimeId);
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
			}
		});
		// Dims the activity while the window is open. The dismiss listener restores full opacity
		// however the window is closed, including the three buttons.
		Util.setScreenAlpha(this, 0.7f);
		pwAddPerson.setContentView(root);
		// Outside taps dismiss the window only when it has a background, hence the empty drawable
		// together with setOutsideTouchable.
		pwAddPerson.setBackgroundDrawable(new BitmapDrawable());
		pwAddPerson.setFocusable(true);
		pwAddPerson.setOutsideTouchable(true);
		pwAddPerson.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pwAddPerson.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
		pwAddPerson.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ExecuteTaskActivity.this, 1.0f);
			}
		});
	}
}
