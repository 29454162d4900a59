package com.mellania.ejianli.releaseManagement;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ConstructionDetailInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructionFileDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private SuperRecyclerView superRecyclerView;
	private String appConstTaskId;
	private String token;
	private ConstructionDetailInfo.TaskEntity taskEntity;
	private ArrayList<ConstructionDetailInfo.TaskEntity.FilesEntity> list;
	private List<String> downPathList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_recyeclerview);

		// The id and token must be read before getData builds the request URL and header.
		fetchIntent();
		// The view must be bound before bindListener configures it.
		bindView();
		bindListener();
		initData();

		getData();
	}

	/**
	 * This fetches one task by appConstTaskId. It also runs on pull-to-refresh.
	 */
	private void getData() {
		String getOwnerDetail = ConstantUtils.getAppConstTask + "/" + appConstTaskId;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getOwnerDetail, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getAppConstTask", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// errcode is compared as a string. The payload is in "msg" as a JSON string
					// and is parsed separately.
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) { // 请求成功
						ConstructionDetailInfo constructionDetailInfo = JsonUtils.ToGson(msg,
								ConstructionDetailInfo.class);
						// A successful response with no task is shown as the no-data state.
						if (constructionDetailInfo.task != null) {
							loadSuccess();
							taskEntity = constructionDetailInfo.task;
							parseData();
						} else {
							loadNoData();
						}
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					// A malformed response is only logged, and the load state is not changed.
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		setBaseTitle("成果资料");
	}

	private void bindListener() {
		superRecyclerView.setLayoutManager(new LinearLayoutManager(context));

		superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red,
				R.color.bg_red);
		superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
		superRecyclerView.setRefreshListener(this);

		superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			// Positions index the merged list built in parseData, so task files come first and
			// reply files follow.
			@Override
			public void onItemClick(View view, int position) {
				// Concatenating with "" gives a string whatever the field's type is. A null
				// reference becomes "null" and falls through to the final generic viewer branch.
				String type = list.get(position).type + "";
				String filePath = list.get(position).mime;
				String name = list.get(position).name;
				if ("1".equals(type)) {
					// The full-screen viewer takes a list, so a single image is wrapped as a
					// one-element list and opened at index 0.
					ArrayList<String> imgList = new ArrayList<String>();
					imgList.add(filePath);
					Intent intent = new Intent(context, PicFullScreenShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("imgPath", imgList);
					bundle.putInt("startIndex", 0);
					UtilLog.e("tag", "点击的位置" + position);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if ("2".equals(type)) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(filePath);
					it.setDataAndType(uri, "video/*");
					Util.openSanfangIntent(context, it);

				} else if ("3".equals(type)) {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(filePath);
					it.setData(uri);
					Util.openSanfangIntent(context, it);
				} else if ("6".equals(type)) {
					// 网页浏览
					Intent intent = new Intent(context, BaseShowWebViewActivity.class);
					intent.putExtra("url", filePath);
					intent.putExtra("title", "网页浏览");
					startActivity(intent);
				} else if ("5".equals(type)) {
					// 点击开启pdf查看文件
					Intent intent = new Intent(context, BasePDFActivity.class);
					intent.putExtra("url_path", filePath);
					intent.putExtra("pdf_name", name);
					startActivity(intent);
				} else if ("4".equals(type)) {
					// doc等文件
					HttpUtils httpUtils = new HttpUtils();
					// The parent folder must exist before the download can write into it.
					final File folder = new File(UtilVar.FILE_PARENT_PATH);
					if (!folder.exists()) {
						folder.mkdirs();
					}

					// The local name comes from the remote path, so two entries with the same
					// derived name share one local file.
					final String path = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(filePath);
					File file = new File(path);
					// Any copy left from an earlier tap is removed so the download writes a fresh
					// file.
					if (file.exists()) {
						file.delete();
					}
					final Dialog progressDialog = Util.createProgressDialog(context, "正在下载...");
					progressDialog.show();
					httpUtils.download(filePath, path, true, false, new RequestCallBack<File>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// The path is recorded so that onDestroy can delete the copy when the
							// screen closes.
							downPathList.add(path);
							UtilLog.e("tag", "当前下载的path" + path);
							progressDialog.dismiss();
							Intent intent3 = new Intent();
							intent3.setAction(android.content.Intent.ACTION_VIEW);
							intent3.addCategory(android.content.Intent.CATEGORY_DEFAULT);
							// NEW_TASK is added because the intent is started through the helper
							// with a context rather than from this activity directly.
							intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							File file = new File(path);
							Uri uri = Uri.fromFile(file);
							intent3.setDataAndType(uri, "application/msword");
							Util.openSanfangIntent(context, intent3);
						}

						@Override
						public void onFailure(HttpException e, String s) {
							progressDialog.dismiss();
							ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
						}
					});

				} else {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(filePath);
					it.setData(uri);
					Util.openSanfangIntent(context, it);
				}

			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This deletes every file downloaded during this screen's lifetime. Opening the same file
		// twice records its path twice, and the second delete finds no file and is skipped.
		if (downPathList != null && downPathList.size() > 0) {
			for (String downPath : downPathList) {
				File file = new File(downPath);
				if (file.exists())
					file.delete();
			}
		}
	}

	/**
	 * This rebuilds the list on every successful load. The list is cleared rather than replaced,
	 * so a pull-to-refresh does not duplicate entries and the adapter keeps reading the same
	 * instance.
	 */
	protected void parseData() {
		if (list != null) {
			list.clear();
		} else {
			list = new ArrayList<>();
		}
		// Each entry is copied field by field into new objects, with task files added before reply
		// files.
		if (Util.isListNotNull(taskEntity.files)) {
			for (int i = 0; i < taskEntity.files.size(); i++) {
				ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = new ConstructionDetailInfo.TaskEntity.FilesEntity();

				filesEntity.app_const_mime_id = taskEntity.files.get(i).app_const_mime_id;
				filesEntity.name = taskEntity.files.get(i).name;
				filesEntity.app_const_task_id = taskEntity.files.get(i).app_const_task_id;
				filesEntity.insert_time = taskEntity.files.get(i).insert_time;
				filesEntity.user_id = taskEntity.files.get(i).user_id;
				filesEntity.mime = taskEntity.files.get(i).mime;
				filesEntity.type = taskEntity.files.get(i).type;
				filesEntity.is_reply = taskEntity.files.get(i).is_reply;

				list.add(filesEntity);
			}
		}

		if (Util.isListNotNull(taskEntity.replyFiles)) {
			for (int i = 0; i < taskEntity.replyFiles.size(); i++) {
				ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = new ConstructionDetailInfo.TaskEntity.FilesEntity();

				filesEntity.app_const_mime_id = taskEntity.replyFiles.get(i).app_const_mime_id;
				filesEntity.name = taskEntity.replyFiles.get(i).name;
				filesEntity.app_const_task_id = taskEntity.replyFiles.get(i).app_const_task_id;
				filesEntity.insert_time = taskEntity.replyFiles.get(i).insert_time;
				filesEntity.user_id = taskEntity.replyFiles.get(i).user_id;
				filesEntity.mime = taskEntity.replyFiles.get(i).mime;
				filesEntity.type = taskEntity.replyFiles.get(i).type;
				filesEntity.is_reply = taskEntity.replyFiles.get(i).is_reply;

				list.add(filesEntity);
			}
		}

		// A new adapter is set each time, so the view redraws from the rebuilt list.
		FileAdapter fileAdapter = new FileAdapter();
		superRecyclerView.setAdapter(fileAdapter);
	}

	private void fetchIntent() {
		appConstTaskId = getIntent().getStringExtra("app_const_task_id");
		token = SpUtils.getInstance(context).get("token", null);
	}

	private void bindView() {
		superRecyclerView = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
	}

	@Override
	public void onRefresh() {
		getData();
	}

	/**
	 * The adapter reads the activity's list directly, so the row count always equals list.size().
	 */
	class FileAdapter extends RecyclerView.Adapter<LocalViewHolder> {
		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_construction_file, viewGroup, false);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {
			ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = list.get(position);
			// These icon codes are matched independently of the codes used by the click handler.
			// Any unmatched type gets the generic icon.
			if ("1".equals("" + filesEntity.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
			} else if ("2".equals("" + filesEntity.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_wav);
			} else if ("3".equals("" + filesEntity.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_mp3);
			} else if ("5".equals("" + filesEntity.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_html);
			} else if ("11".equals("" + filesEntity.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
			} else if ("12".equals("" + filesEntity.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_doc);
			} else if ("15".equals("" + filesEntity.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_html);
			} else if ("9".equals("" + filesEntity.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_xls);
			} else {
				holder.iv_type.setBackgroundResource(R.drawable.history_other);
			}

			holder.tv_name.setText("文件名：" + filesEntity.name);
			holder.tv_time.setText("上传时间：" + TimeTools.parseTime(filesEntity.insert_time, TimeTools.ZI_YMD_HM));
		}

		@Override
		public int getItemCount() {
			return list.size();
		}
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_type;
		public TextView tv_name;
		public TextView tv_time;

		public LocalViewHolder(View itemView) {
			super(itemView);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		}
	}
}
