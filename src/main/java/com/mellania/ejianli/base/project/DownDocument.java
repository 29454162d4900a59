package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFShowActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * Downloads the file given by the "url" extra to `FILE_PARENT_PATH/name.type`, then offers to open
 * it in the PDF viewer.
 */
public class DownDocument extends BaseActivity {
	@ViewInject(R.id.tv_progress)
	private TextView tv_progress;
	@ViewInject(R.id.btn_open)
	private Button btn_open;
	@ViewInject(R.id.pb_progress)
	private ProgressBar pb_progress;
	@ViewInject(R.id.btn_down)
	private Button btn_down;
	private String url;
	private String name;
	private String path;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.down);
		ViewUtils.inject(this, this);
		setBaseTitle("下载文件");
		getData();
		// Must follow `getData`, which sets `name` and `type`. A missing extra becomes the text
		// "null" in the path.
		path = UtilVar.FILE_PARENT_PATH + "/" + name + "." + type;
		btn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.download(url, path, true, true,
						new RequestCallBack<File>() {
							// 下载失败
							@Override
							public void onFailure(HttpException error, String msg) {
								UtilLog.e("tag", error + msg);
								ToastUtils.show(
										"路径失效");
								// Shows the button again with a retry label.
								btn_down.setVisibility(View.VISIBLE);
								btn_down.setClickable(true);
								btn_down.setText("重新下载");
							}
							// 下载中
							@Override
							public void onLoading(long total, long current,
												  boolean isUploading) {
								super.onLoading(total, current, isUploading);
								// 加载中
								btn_down.setClickable(false);
								btn_down.setText("正在下载..");
								pb_progress.setVisibility(View.VISIBLE);
								// Byte counts are cast to int for the bar. The text truncates to
								// whole megabytes, e.g. 2621440 of 5242880 bytes shows "50%2M/5M".
								pb_progress.setMax((int) total);
								pb_progress.setProgress((int) current);
								tv_progress.setText(current * 100 / total + "%" + current / 1024/ 1024 + "M/" + total / 1024/ 1024 + "M");
							}
							// 下载成功
							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								if (responseInfo.result != null) {
									path = responseInfo.result.getAbsolutePath();
								}
								btn_open.setVisibility(View.VISIBLE);
								btn_down.setVisibility(View.INVISIBLE);
							}
						});
			}
		});
		btn_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, BasePDFShowActivity.class);
					intent.putExtra("url_path", path);// path
					intent.putExtra("pdf_name", Util.splitFileName(path));// path
					intent.putExtra("type", 1);
					context.startActivity(intent);
				} catch (Exception e) {
					// Starting the viewer can throw. The toast says no app on the phone can view
					// the file.
					Toast.makeText(getApplicationContext(), "您的手机没有查看该文件的软件", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void getData() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		type = intent.getStringExtra("type");
		name = intent.getStringExtra("name");
	}
}
