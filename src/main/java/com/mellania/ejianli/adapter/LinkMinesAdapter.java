package com.mellania.ejianli.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.updatehistorydata.FileAboutFileActivity;
import com.mellania.ejianli.base.project.updatehistorydata.HistoryDataWebViewActivity;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.UpdateTaskLinkMimesNet;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//已关联的图纸，文档展示adapter
public abstract class LinkMinesAdapter extends BaseListAdapter<LinkMimes> {
	private boolean callDel = true;// 是否允许长按删除 默认true
	/**
	 * mType 1 switches to print mode: PDFs get an extra type of 1, and downloaded doc and type 9
	 * files show the view/print and share chooser instead of opening directly. Any other value
	 * keeps the normal behaviour.
	 */
	private int mType;
	private Dialog guidangSelectDialog;
	UpdateTaskLinkMimesNet mUpdateTaskLinkMimesNet;
	public LinkMinesAdapter(Context context, List<LinkMimes> list) {
		super(context, list);
	}

	public void setCallDel(boolean callDel) {// 设置是否允许长按删除 默认true
		this.callDel = callDel;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_linked_show, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.iv_net = (ImageView) convertView.findViewById(R.id.iv_net);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The file field of each row is read without a null check, so every LinkMimes in the list
		// must carry one.
		com.mellania.ejianli.bean.LinkMimes.File file = list.get(position).file;
		// Type codes only pick the icon here. Codes 7, 8 and 15 share the html icon, and a null or
		// unknown code gets history_other. equals is called on the literal, so a null type does
		// not throw.
		if ("1".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
		} else if ("2".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_wav);
		} else if ("3".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_mp3);
		} else if ("4".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_doc);
		} else if ("5".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
		} else if ("6".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_cad);
		} else if ("7".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_html);
		} else if ("8".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_html);
		} else if ("9".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_xls);
		} else if ("15".equals(file.type)) {
			holder.iv_type.setBackgroundResource(R.drawable.history_html);
		}
		else {
			holder.iv_type.setBackgroundResource(R.drawable.history_other);
		}
		holder.tv_name.setText("文件名：" + file.name);
		// Visibility is set in both branches because a recycled row keeps whatever it showed for
		// its previous item.
		if(list.get(position).isNet){
			holder.iv_net.setVisibility(View.VISIBLE);
		}else{
			holder.iv_net.setVisibility(View.GONE);
		}
		// Both listeners are reattached on every bind so they capture this call's position, not
		// the one the recycled row was last bound to.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				if (callDel) {

					// The chooser holds a single entry, so any item click means delete. DefineFile
					// only carries the uploader details shown in the dialog.
					List<String> list = new ArrayList<String>();

					list.add("删除文件");

					DefineFile defineFile = new DefineFile();
					defineFile.up_time = LinkMinesAdapter.this.list.get(position).insert_time;
					defineFile.up_person_name = LinkMinesAdapter.this.list.get(position).getInsert_user_name();
					defineFile.up_person_unit = LinkMinesAdapter.this.list.get(position).getInsert_user_unit();
					defineFile.up_person_post = LinkMinesAdapter.this.list.get(position).getInsert_user_post();
					guidangSelectDialog = Util.createSelectDialog(context, "提示", list, defineFile, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
							guidangSelectDialog.dismiss();
							Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
								@Override
								public void onClick(View view) {
									// A network-linked row leaves the list only in the success
									// callback, so a failed request keeps it. A local row is
									// removed at once. Both use position as it was when the row
									// was bound.
									if( LinkMinesAdapter.this.list.get(position).isNet){//这里就走网络删除
										mUpdateTaskLinkMimesNet = new UpdateTaskLinkMimesNet(context) {
											@Override
											public void success(OkEntity okEntity) {
												LinkMinesAdapter.this.list.remove(position);
												LinkMinesAdapter.this.notifyDataSetChanged();
											}
										};
										mUpdateTaskLinkMimesNet.net(LinkMinesAdapter.this.list.get(position).linked_id,LinkMinesAdapter.this.list.get(position).project_task_id);
									}else{
									LinkMinesAdapter.this.list.remove(position);
									notifyDataSetChanged();
									}
								}
							}, new DialogButtonOnClickListener() {
								@Override
								public void onClick(View view) {

								}
							});
						}
					});
					guidangSelectDialog.show();
				}
				// Returning true consumes the long press even when deletion is off, so a long
				// press never also fires the click handler.
				return true;
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开关联类型
				if (list.get(position).task_or_document.equals("1")) {// 关联的任务
					jumpTask(list.get(position));
				} else {
					jumpDocument(list.get(position));

				}
			}
		});
		return convertView;
	}

	/**
	 * 跳转文档
	 *
	 * @param linkedMimes
	 */
	private void jumpDocument(LinkMimes linkedMimes) {
		// mime holds the file location and is passed on unchanged as a URL or URI.
		final String path = linkedMimes.file.mime;
		final String type = linkedMimes.file.type;
		// Branch order matters. Type 5 is caught before the download branch. Type 9 only downloads
		// in print mode; otherwise it falls through to the generic ACTION_VIEW at the end.
		if ("1".equals(type)) {
			// 图片点击放大
			ArrayList<String> list = new ArrayList<String>();
			list.add(path);
			Intent intent = new Intent(context, PicFullScreenShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("imgPath", list);
			bundle.putInt("startIndex", 0);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if ("2".equals(type)) {
			// 音频
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(path), "video/*");
			Util.openSanfangIntent(context, intent);
		} else if ("3".equals(type)) {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(path);
			intent.setData(content_url);
			Util.openSanfangIntent(context, intent);

		} else if ("7".equals(type) || "8".equals(type)) {

			Intent intent = new Intent(context, BaseShowWebViewActivity.class);
			intent.putExtra("url", path);
			intent.putExtra("title", "网页浏览");
			context.startActivity(intent);


		} else if ("5".equals(type)) {

			Intent intent = new Intent(context, BasePDFActivity.class);
			intent.putExtra("url_path", path);
			intent.putExtra("pdf_name", linkedMimes.file.name);
			if (mType == 1) {
				intent.putExtra("type", 1);
			}
			context.startActivity(intent);

		} else if ("4".equals(type) || (mType == 1 && type.equals("9"))) {
			// 加载doc文档
			HttpUtils httpUtils = new HttpUtils();
			File dirFile = new File(UtilVar.FILE_PARENT_PATH);// 创建文件夹
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// The local name comes from StringUtil.getHtmlName(path), so two links that map to the
			// same name share one file.
			final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
			final File file = new File(downPath);
			// An old copy is removed so the download always starts from an empty target rather
			// than continuing a stale file.
			if (file.exists()) {
				file.delete();
			}
			final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
			dialog.show();
			RequestCallBack<File> callBack = new RequestCallBack<File>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {

					// Only successful downloads are recorded, and the same path can be added more
					// than once.
					downPathList.add(downPath);
					UtilLog.e("tag", "当前下载的path" + downPath);
					dialog.dismiss();
					if (mType == 1) {
						// 打印 选择查看
						int fileType1 = Util.getFileType(path);
						showPrintDilog(fileType1, downPath);

					} else {
						// 加载本地
						Intent intent1 = new Intent(Intent.ACTION_VIEW);
						intent1.addCategory(Intent.CATEGORY_DEFAULT);
						// NEW_TASK lets the viewer start even when context is not an Activity.
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent1.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
						Util.openSanfangIntent(context, intent1);
					}
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
			};
			httpUtils.download(path, downPath, true, false, callBack);

		} else {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(path);
			intent.setData(content_url);
			Util.openSanfangIntent(context, intent);
		}
	}

	/**
	 * Read at click time and inside download callbacks, so it must be set before rows are tapped.
	 */
	public void setType(int mType) {
		this.mType = mType;
	}

	/**
	 * Left to subclasses. The long-press delete in this class edits the list directly and does not
	 * call it.
	 */
	public abstract void Del(int position);

	/**
	 * Bottom-anchored chooser over a file that is already downloaded. Row 0 opens it through
	 * Util.openFile with the given file type; any other row shares it.
	 */
	public void showPrintDilog(final int fileType, final String downPath) {

		List<String> list = new ArrayList<String>();
		list.add("查看打印");
		list.add("转发分享");

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		Util.showDialog(dialog, context);
		dialog.setCanceledOnTouchOutside(false);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		int width = display.getWidth();
		// Width is the screen width less a 30dp margin. On a 1080px screen at density 3 that is
		// 1080 - 90 = 990px.
		lp.width = width - Util.dip2px(context, 30);
		dialog.getWindow().setAttributes(lp);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.base_dialog_select);

		window.setGravity(Gravity.BOTTOM);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_select);
		ListView lv_list = (ListView) window.findViewById(R.id.lv_base_dialog_select);
		Button bt_cancel = (Button) window.findViewById(R.id.bt_cancel_base_dialog_select);

		LinkMinesAdapter.SelectDialogAdapter mDefinesFileAdapter = new SelectDialogAdapter(context, list);
		lv_list.setAdapter(mDefinesFileAdapter);
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_title.setVisibility(View.GONE);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (position == 0) {
					Util.openFile(context, fileType, downPath);
				} else {
					Intent openFileIntent = Util.shareFille(downPath);
					context.startActivity(openFileIntent);
				}
			}
		});
	}

	/**
	 * Opens a file linked to a task. Types 5 and 15 open in the history web view with
	 * task_mime_id, and 6 opens in the PDF viewer. Every other type first asks whether to open the
	 * file itself or its related attachments. Task mode uses its own codes: 11 for the PDF viewer
	 * and 12 for the doc download.
	 */
	private void jumpTask(LinkMimes linkedmimes) {
		final String path = linkedmimes.file.mime;
		final String type = linkedmimes.file.type;
		final String task_mime_id = linkedmimes.task_mime_id;
		if ("5".equals(type) ||"15".equals(type)) {//html
			Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
			intent.putExtra("url", path);
			intent.putExtra("task_mime_id", task_mime_id);
			intent.putExtra("title", "网页浏览");
			intent.putExtra("type", "3");
			intent.putExtra("fromGuiDang", true);
			if (mType==1){
				intent.putExtra("print",1);
			}
			intent.putExtra("print",1);
			context.startActivity(intent);
		}else if("6".equals(type)){
			//CAD
			Intent intent = new Intent(context, BasePDFActivity.class);
			intent.putExtra("url_path", path);
			intent.putExtra("pdf_name", linkedmimes.file.name);
			if (mType == 1) {
				intent.putExtra("type", 1);
			}
			context.startActivity(intent);
		} else {
			Util.showDialog(context, "选择打开方式", "下载查看", "查看相关附件", new DialogButtonOnClickListener() {

				@Override
				public void onClick(View view) {
					if ("1".equals(type)) {
						// 图片点击放大
						ArrayList<String> list = new ArrayList<String>();
						list.add(path);
						Intent intent = new Intent(context, PicFullScreenShowActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("imgPath", list);
						bundle.putInt("startIndex", 0);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if ("2".equals(type)) {
						// 音频
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(path), "video/*");
						Util.openSanfangIntent(context, intent);
					} else if ("3".equals(type)) {

						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(path);
						intent.setData(content_url);
						Util.openSanfangIntent(context, intent);

					} else if ("11".equals(type)) {

						Intent intent = new Intent(context, BasePDFActivity.class);
						intent.putExtra("url_path", path);
						intent.putExtra("pdf_name", linkedmimes.file.name);
						context.startActivity(intent);

					} else if ("12".equals(type)) {

						// Type 12 always opens the download as application/msword. Unlike the
						// document branch, it never shows the print chooser, whatever mType is.
						HttpUtils httpUtils = new HttpUtils();
						File dirFile = new File(UtilVar.FILE_PARENT_PATH);// 创建文件夹
						if (!dirFile.exists()) {
							dirFile.mkdirs();
						}
						final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
						final File file = new File(downPath);
						if (file.exists()) {
							file.delete();
						}
						final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
						dialog.show();
						RequestCallBack<File> callBack = new RequestCallBack<File>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {

								downPathList.add(downPath);
								UtilLog.e("tag", "当前下载的path" + downPath);
								dialog.dismiss();

								Intent intent1 = new Intent(Intent.ACTION_VIEW);
								intent1.addCategory(Intent.CATEGORY_DEFAULT);
								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent1.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
								Util.openSanfangIntent(context, intent1);

							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
							}
						};
						httpUtils.download(path, downPath, true, false, callBack);

					} else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(path);
						intent.setData(content_url);
						Util.openSanfangIntent(context, intent);
					}
				}
			}, new DialogButtonOnClickListener() {
				@Override
				public void onClick(View view) {
					// The attachments screen is keyed only by task_mime_id, with type 3.
					Intent intent = new Intent(context, FileAboutFileActivity.class);
					intent.putExtra("type", "3");
					intent.putExtra("task_mime_id", task_mime_id);
					context.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Static, so the dialog's list adapter holds no reference to the outer adapter.
	 */
	static class SelectDialogAdapter extends BaseListAdapter<String> {

		public SelectDialogAdapter(Context context, List<String> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.base_item_tv, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String name = list.get(position);
			holder.tv_name.setText(name);

			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
		}
	}

	class ViewHolder {
		TextView tv_name;
		ImageView iv_type;
		ImageView iv_net;
	}
	/**
	 * Local paths of finished downloads, kept for the adapter's lifetime.
	 */
	List<String> downPathList = new ArrayList<String>();
}
