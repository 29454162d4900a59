package com.mellania.ejianli.ui.datamanagement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技术文件
 */
public class ReferenceDataActivity extends BaseActivity {

	private ListView lv;
	private String level;
	// 判断是不是从项目过来的
	private boolean is_from_project = false;
	private String project_group_id;
	private String parent_reference_id;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		// fetchIntent must run before initData and getData, because the title, level and ids all
		// come from it.
		getData();
	}

	private void initData() {
		if (StringUtil.isNullOrEmpty(title)) {
			setBaseTitle("技术文件");
		} else {
			setBaseTitle(title);
		}

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	/**
	 * 获取文件夹数据
	 */
	private void getData() {
		loadStart();
		Util.createProgressDialog(context, null);
		String token = SpUtils.getInstance(context).get("token", null);
		String url;
		// Inside a project the project endpoint is used and project_group_id is added. Otherwise
		// the admin list is fetched.
		if (is_from_project) {
			url = ConstantUtils.getReferences;
		} else {
			url = ConstantUtils.getRefAdminLists;
		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("system", "0");// 固定为0
		if (StringUtil.isNullOrEmpty(level)) {
			// 没有传入层级时默认第一级
			level = "1";
		}
		params.addQueryStringParameter("level", level);
		if (is_from_project) {
			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		// At the top level no parent id is passed, and the server returns root entries.
		if (!StringUtil.isNullOrEmpty(parent_reference_id)) {
			// 如果是文件的父id有值
			params.addQueryStringParameter("parent_reference_id",
					parent_reference_id);
		}
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "返回错误" + msg);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// If errcode or msg is missing, getString throws before this line, so the
					// loading state is never cleared.
					loadSuccess();
					if (errcode.equals("200")) {
						RequstResult referenceData = JsonUtils.ToGson(msg,
								RequstResult.class);
						if (referenceData.references != null
								&& referenceData.references.size() > 0) {
							lv.setAdapter(new MyAdapter(context,
									referenceData.references));
						} else {
							loadNoData();
						}

					} else {
						// On a non-200 code, msg is shown as plain toast text.
						ToastUtils.shortgmsg(context, msg);
						loadNoData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	class MyAdapter extends BaseListAdapter<RequstResult.File> {

		public MyAdapter(Context context, List<RequstResult.File> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_reference_data, null);
				holder.iv_file_icon = (ImageView) convertView
						.findViewById(R.id.iv_file_icon);
				holder.tv_reference_data = (TextView) convertView
						.findViewById(R.id.tv_reference_data);
				holder.iv_right_icon = (ImageView) convertView
						.findViewById(R.id.iv_right_icon);
				holder.tv_look = (TextView) convertView
						.findViewById(R.id.tv_look);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 根据条目的position获得对应的对象
			final RequstResult.File file = list.get(position);

			// Only is_file 0 is treated as a folder. Any other value is handled as a file.
			if (file.is_file == 0) {
				// 如果是文件夹
				holder.iv_file_icon.setImageResource(R.drawable.reference_folder_red);
				holder.iv_right_icon.setVisibility(View.VISIBLE);
				holder.iv_right_icon.setImageResource(R.drawable.right_arrow);
				holder.tv_look.setVisibility(View.GONE);
				holder.iv_right_icon.setOnClickListener(null);
				holder.iv_right_icon.setClickable(false);
				// 进入下一层
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击文件夹的时候就进入下一层
						Intent intent = new Intent(context,
								ReferenceDataActivity.class);
						// A subfolder always opens at level "2". is_from_project is passed on so
						// the same endpoint is used, and the folder name becomes the title.
						intent.putExtra("level", "2");
						intent.putExtra("is_from_project", is_from_project);
						intent.putExtra("parent_reference_id",
								file.reference_id);
						intent.putExtra("title", file.name);
						startActivity(intent);

					}
				});
			} else {
				// 如果是文件,就不能进入下一层了
				holder.iv_file_icon.setImageResource(R.drawable.reference_file_pic);
				convertView.setOnClickListener(null);
				convertView.setClickable(false);
				holder.iv_right_icon
						.setImageResource(R.drawable.reference_data_download);

				// The local copy lives at FILE_PARENT_PATH/url. For example, url "a/b.pdf" maps to
				// FILE_PARENT_PATH + "/a/b.pdf". If it exists, "look" replaces the download icon.
				if (Util.isFilePathExist(UtilVar.FILE_PARENT_PATH + "/"
						+ file.url)) {
					holder.tv_look.setVisibility(View.VISIBLE);
					holder.iv_right_icon.setVisibility(View.GONE);
				} else {
					holder.tv_look.setVisibility(View.GONE);
					holder.iv_right_icon.setVisibility(View.VISIBLE);
				}

				holder.iv_right_icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HttpUtils httpUtils = new HttpUtils();
						String fileDir = UtilVar.FILE_PARENT_PATH;

						java.io.File dirFile = new java.io.File(fileDir);
						if (!dirFile.exists()) {
							// The directory is created first so that getCanonicalPath resolves a
							// real base in isInsideDir.
							dirFile.mkdirs();
						}

						final String fileName = fileDir + "/" + file.url;
						java.io.File file1 = new java.io.File(fileName);
						// A url that resolves outside the download directory, such as one
						// containing "../", is refused before anything is deleted or written.
						if (!isInsideDir(dirFile, file1)) {
							ToastUtils.shortgmsg(context, context
									.getResources().getString(
											R.string.net_error));
							return;
						}
						// An existing copy is deleted so that the download writes a fresh file.
						if (file1.exists()) {
							file1.delete();
						}
						final Dialog dialog = Util.createProgressDialog(
								context, "正在下载...");
						dialog.show();
						// file.url is both the download source and the local relative path.
						httpUtils.download(file.url, fileName, true, false,
								new RequestCallBack<java.io.File>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										dialog.dismiss();
										ToastUtils.shortgmsg(context, context
												.getResources().getString(
														R.string.net_error));
									}

									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {
									};

									@Override
									public void onStart() {
									}

									@Override
									public void onSuccess(
											ResponseInfo<java.io.File> response) {
										UtilLog.e("tag", "当前下载的path"
												+ fileName);
										dialog.dismiss();
										// A rebind reruns the isFilePathExist check, so the row
										// switches from the download icon to "look".
										notifyDataSetChanged();
									}
								});
					}
				});

				holder.tv_look.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int fileType = Util.getFileType(file.url);
						String path = UtilVar.FILE_PARENT_PATH + "/"
								+ file.url;
						// Word, Excel and CAD files open in an external app through a file Uri.
						// PDF opens in-app from the local path.
						if (fileType == 4) {
							// word
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加载新的activity任务栈

							Uri uri = Uri.fromFile(new java.io.File(path)); // 传递路径
							intent.setDataAndType(uri, "application/msword");
							Util.openSanfangIntent(context, intent);
						} else if (fileType == 9) {
							// excel
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加载新的activity任务栈

							Uri uri = Uri.fromFile(new java.io.File(path)); // 传递路径
							intent.setDataAndType(uri, "application/vnd.ms-excel");
							Util.openSanfangIntent(context, intent);
						} else if (fileType == 6) {
							// cad
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加载新的activity任务栈

							Uri uri = Uri.fromFile(new java.io.File(path)); // 传递路径
							intent.setDataAndType(uri, "application/x-autocad");
							Util.openSanfangIntent(context, intent);
						} else if (fileType == 5) {
							// pdf
							Intent intent = new Intent(context,
									MuPDFActivity.class);
							intent.putExtra("path", path);
							intent.putExtra("pdf_name", file.name);
							intent.putExtra("is_executer", "0");
							startActivity(intent);
						} else {
							// 其他的就直接打开文件地址
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							// Other types open the remote file.url and ignore the downloaded copy.
							Uri content_url = Uri.parse(file.url);
							intent.setData(content_url);
							Util.openSanfangIntent(context, intent);
						}

					}
				});

			}
			// 文件名称
			holder.tv_reference_data.setText(file.name);
			return convertView;
		}

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		level = intent.getStringExtra("level");
		// Defaults to false when the extra is absent.
		is_from_project = intent.getBooleanExtra("is_from_project",
				is_from_project);
		parent_reference_id = intent.getStringExtra("parent_reference_id");
		title = intent.getStringExtra("title");
		// The id is always read, but it is only sent when is_from_project is true.
		project_group_id = SpUtils.getInstance(context).get("project_group_id",
				null);
	}

	private void bindListener() {
	}

	/**
	 * True only when target's canonical path sits under dir. Canonical paths resolve ".." and
	 * symlinks. The trailing separator stops a sibling from matching: with base /x/docs/,
	 * /x/docs2/a fails. An IOException counts as outside.
	 */
	private boolean isInsideDir(java.io.File dir, java.io.File target) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(java.io.File.separator)) {
				base = base + java.io.File.separator;
			}
			return target.getCanonicalPath().startsWith(base);
		} catch (java.io.IOException e) {
			return false;
		}
	}

	static class ViewHolder {
		private ImageView iv_file_icon;
		private TextView tv_reference_data;
		private ImageView iv_right_icon;
		private TextView tv_look;
	}

	// 请求结果的javabean
	class RequstResult implements Serializable {
		public List<File> references;

		class File implements Serializable {
			public String url;
			public String name;
			public int is_file;
			// 文件id
			public String reference_id;
			public int level;
			// 父级id
			public String parent_reference_id;
		}
	}

}
