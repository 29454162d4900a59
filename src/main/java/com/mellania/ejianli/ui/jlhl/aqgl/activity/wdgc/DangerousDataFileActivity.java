package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.DangerDataHtmlBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DangerousDataFileActivity extends BaseActivity {

	private SuperRecyclerView super_recycler_view;
	private List<DangerDataHtmlBean.MimeBean.MimeFileBean> mimeFileBeanList;

	private BaseRecyclerViewAdapter<DangerDataHtmlBean.MimeBean.MimeFileBean> fileAdapter;
	private List<String> downPathList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_recyeclerview);
		fetchIntent();
		bindViews();
		setData();
		setBaseTitle("相关附件");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.iv_back) {
			finish();
		}
	}

	private void bindViews() {
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.addItemDecoration(new DividerItemDecoration(
				context, 1));
	}

	private void fetchIntent(){
		// The list comes from the "mimeFileBeanList" extra and may be null.
		mimeFileBeanList = (List<DangerDataHtmlBean.MimeBean.MimeFileBean>) getIntent().getSerializableExtra("mimeFileBeanList");
	}

	private void setData(){
		// A null or empty list sets no adapter and shows the no-data view instead.
		if (Util.isListNotNull(mimeFileBeanList)){
			(fileAdapter = new BaseRecyclerViewAdapter<DangerDataHtmlBean.MimeBean.MimeFileBean>(context, mimeFileBeanList, R.layout.item_history_data) {
				@Override
				public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, DangerDataHtmlBean.MimeBean.MimeFileBean mimeFileBean) {
					if (!TextUtils.isEmpty(mimeFileBean.number)){
						holder.setText(R.id.tv_num, "文件编号："+mimeFileBean.number);
						holder.setVisible(R.id.tv_num, View.VISIBLE);
					}else {
						// Rows are recycled, so the number view must be hidden explicitly when it
						// is empty. Otherwise it would keep an earlier row's number.
						holder.setVisible(R.id.tv_num, View.GONE);
					}
					holder.setText(R.id.tv_name, "文件名："+mimeFileBean.name);
					if (getPosition(holder) < 9) {
						holder.setText(R.id.tv_position, "00"+(getPosition(holder) + 1));
					} else if(getPosition(holder) < 99) {
						holder.setText(R.id.tv_position, "0"+(getPosition(holder) + 1));
					}else {
						holder.setText(R.id.tv_position, ""+(getPosition(holder) + 1));
					}

					// This is the index text shown in the row. Position 0 shows "1." and position
					// 9 shows "10.".
					holder.setText(R.id.tv_position, (getPosition(holder)+1)+".");
					//设置文件类型图标
					holder.setBackgroundRes(R.id.iv_type, R.drawable.history_cad);
					// Each code picks an icon. A null or unlisted code falls through to
					// history_other.
					if ("1".equals(mimeFileBean.mime_type)){
						holder.setBackgroundRes(R.id.iv_type, R.drawable.history_jpg);
					}else if ("2".equals(mimeFileBean.mime_type)){
						holder.setBackgroundRes(R.id.iv_type, R.drawable.history_wav);
					}else if ("3".equals(mimeFileBean.mime_type)){
						holder.setBackgroundRes(R.id.iv_type, R.drawable.history_mp3);
					}else if ("4".equals(mimeFileBean.mime_type)){
						holder.setBackgroundRes(R.id.iv_type, R.drawable.history_doc);
					}else if ("5".equals(mimeFileBean.mime_type)){
						holder.setBackgroundRes(R.id.iv_type, R.drawable.history_pdf);
					}else if ("6".equals(mimeFileBean.mime_type)){
						holder.setBackgroundRes(R.id.iv_type, R.drawable.history_cad);
					}else if ("7".equals(mimeFileBean.mime_type) || "8".equals(mimeFileBean.mime_type)){
						holder.setBackgroundRes(R.id.iv_type, R.drawable.history_html);
					}else if ("9".equals(mimeFileBean.mime_type)){
						holder.setBackgroundRes(R.id.iv_type, R.drawable.history_xls);
					}else {
						holder.setBackgroundRes(R.id.iv_type, R.drawable.history_other);
					}
					//落款是否显示
					holder.setVisible(R.id.tv_code_name, View.GONE);
					//上传人信息
					if (!TextUtils.isEmpty(mimeFileBean.insert_time)){
						holder.setText(R.id.tv_time, mimeFileBean.user_name +"  于  "+ TimeTools.parseTimeYMDHM(mimeFileBean.insert_time) + "  上传");
					}else {
						holder.setText(R.id.tv_time,"");
					}
				}
			}).setOnItemClickListener(new OnItemClickListener<DangerDataHtmlBean.MimeBean.MimeFileBean>() {
				@Override
				public void onItemClick(ViewGroup viewGroup, View view, DangerDataHtmlBean.MimeBean.MimeFileBean mimeFileBean, int position) {
					openFile(mimeFileBean);
				}

				@Override
				public boolean onItemLongClick(ViewGroup viewGroup, View view, DangerDataHtmlBean.MimeBean.MimeFileBean mimeFileBean, int position) {
					return false;
				}
			});
			super_recycler_view.setAdapter(fileAdapter);
		}else{
			loadNoData();
		}
	}

	//按文件类型打开附件
	private void openFile(DangerDataHtmlBean.MimeBean.MimeFileBean mimeFileBean) {
		String file_url = mimeFileBean.mime;
		String mime_type = mimeFileBean.mime_type;

		if ("1".equals(mime_type)) {
			List<String> listImg = new ArrayList<String>();
			listImg.add(file_url);
			Intent intent = new Intent(context,
					PicFullScreenShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("imgPath", (Serializable) listImg);
			bundle.putInt("startIndex", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if ("2".equals(mime_type)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(file_url);
			intent.setDataAndType(uri, "video/*");

			Util.openSanfangIntent(context, intent);
		} else if ("3".equals(mime_type)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri data = Uri.parse(file_url);
			intent.setData(data);
			Util.openSanfangIntent(context, intent);
		} else if ("7".equals(mime_type) || "8".equals(mime_type)) {
			Intent intent = new Intent(context, BaseShowWebViewActivity.class);
			intent.putExtra("url", file_url);
			intent.putExtra("title", "网页浏览");
			startActivity(intent);
		} else if ("5".equals(mime_type)) {// pdf
			Intent pdf_intent = new Intent(context, BasePDFActivity.class);
			pdf_intent.putExtra("url_path", file_url);
			pdf_intent.putExtra("pdf_name", mimeFileBean.name);
			startActivity(pdf_intent);
		} else if ("4".equals(mime_type)){
			HttpUtils hUitls = new HttpUtils();
			String target;
			File file = new File(UtilVar.FILE_PARENT_PATH);
			// The parent folder must exist before the download writes into it.
			if (!file.exists()) {// 文件夹不存在，则创建它
				file.mkdirs();// 创建文件夹
			}
			// The local file name comes from the URL, so two URLs that yield the same name share
			// one target path.
			final String fileName = StringUtil.getHtmlName(file_url);
			target = UtilVar.FILE_PARENT_PATH + "/" + fileName;
			file = new File(target);
			// Any file left at the same target from an earlier download is removed first, so the
			// saved copy comes only from this download.
			if (file.exists()) {
				file.delete();
			}
			final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
			dialog.show();
			// The download runs asynchronously. The progress dialog is dismissed in both onSuccess
			// and onFailure, so every outcome closes it.
			hUitls.download(file_url, target, true, false,
					new RequestCallBack<File>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// Downloaded paths are recorded here so that onDestroy deletes them.
							// Downloaded documents never outlive this screen.
							downPathList.add(target);
							UtilLog.e("tag", "当前下载的path"+target);
							dialog.dismiss();
							Intent intent2 = new Intent(Intent.ACTION_VIEW);
							intent2.addCategory(Intent.CATEGORY_DEFAULT);
							// The viewer is started through the context passed to
							// Util.openSanfangIntent, so it is launched as a new task.
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.setDataAndType(Uri.fromFile(new File(target)),
									"application/msword");
							Util.openSanfangIntent(context, intent2);
						}

						@Override
						public void onFailure(HttpException exception, String message) {
							dialog.dismiss();
							ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
						}
					});
		}else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri data = Uri.parse(file_url);
			intent.setData(data);
			Util.openSanfangIntent(context, intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every document downloaded during this screen's life is deleted here.
		if (downPathList != null && downPathList.size()>0){
			for (String path : downPathList){
				File file = new File(path);
				if (file.exists()){
					file.delete();
				}
			}
		}
	}
}
