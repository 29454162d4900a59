package com.mellania.ejianli.base.project.historydata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.IndependentInfo;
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
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料查询-独立资料
 */
public class DataSearchIndependentActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * pageIndex is 1-based. Refresh and reload set it back to 1, and each load-more raises it by
	 * one before the request is sent.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private String token;
	private String project_group_id;
	private XListView xListView;
	private MyAdapter adapter;
	private String project_id;
	private String template_type_id;
	private String upload_unit;
	private String upload_user;
	private String branch_subitem_id;
	private String originated;
	private String startTime;
	private String endTime;
	private String key;
	private int parent_custom_id = -1;
	private int all_data = 0;
	private List<IndependentInfo.File> fileList = new ArrayList<IndependentInfo.File>();
	private List<String> downPathList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the filters from the intent and the list view must exist before the first
		// request is sent.
		fetchIntent();
		bindViews();
		bindListener();
		getDatas();
	}

	private void getDatas() {
		// Only the first page swaps in the loading screen, so later pages keep the current list
		// visible.
		if (pageIndex == 1) {
			loadStart();
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token and project group are read from stored preferences on every call. These locals
		// shadow the fields set in fetchIntent.
		String token = SpUtils.getInstance(context.getApplicationContext())
				.get("token", null);
		String project_group_id = SpUtils.getInstance(
				context.getApplicationContext()).get("project_group_id", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id + "");
		params.addQueryStringParameter("template_type_id", template_type_id
				+ "");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		if(!StringUtil.isNullOrEmpty(project_id)){
			params.addQueryStringParameter("project_id", project_id);
		}
		if (startTime != null) {
			params.addQueryStringParameter("startTime", startTime);
		}
		if (endTime != null) {
			params.addQueryStringParameter("endTime", endTime);
		}
		if (key != null) {
			params.addQueryStringParameter("key", key);
		}
		if (!TextUtils.isEmpty(branch_subitem_id)) {
			params.addQueryStringParameter("branch_subitem_id", branch_subitem_id);
		}
		// -1 is the "not given" value set by fetchIntent, so only a real id is sent.
		if (parent_custom_id != -1) {
			params.addQueryStringParameter("parent_custom_id", String.valueOf(parent_custom_id));
		}
		// fetchIntent defaults all_data to 0, so this parameter is sent unless the caller passes
		// -1 explicitly.
		if (all_data != -1) {
			params.addQueryStringParameter("all_data", all_data + "");
		}
		if(!TextUtils.isEmpty(upload_unit)){
			params.addQueryStringParameter("upload_unit", upload_unit);
		}
		if(!TextUtils.isEmpty(upload_user)){
			params.addQueryStringParameter("upload_user", upload_user);
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDocumentMimes, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (pageIndex == 1) {
							loadNonet();
							Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
						} else {
							// Undo the increment made in onLoadMore, so the next pull asks for the
							// same page again instead of skipping it.
							pageIndex--;
							Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
							xListView.stopLoadMore();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							String errcode = jo.getString("errcode");
							String msg = jo.getString("msg");
							UtilLog.e("getDocumentMimes", responseInfo.result);
							// An errcode of 200 marks success. Any other code carries its text in
							// msg.
							if (Integer.parseInt(errcode) == 200) {
								IndependentInfo historyDataInfo = JsonUtils.ToGson(msg,
										IndependentInfo.class);
								totalPage = Integer.parseInt(historyDataInfo.totalPage);
								// A first page replaces both the list and the adapter, so refresh
								// and reload start from fresh data. An empty first page shows the
								// no-data view instead.
								if (pageIndex == 1) {
									if (historyDataInfo.files != null
											&& historyDataInfo.files.size() > 0) {
										fileList = historyDataInfo.files;
										adapter = new MyAdapter(context, fileList);
										xListView.setAdapter(adapter);
										loadSuccess();
										xListView.stopRefresh();
									} else {
										loadNoData();
									}
								} else {
									// Later pages are appended after the rows already shown.
									if (historyDataInfo.files != null) {
										fileList.addAll(historyDataInfo.files);
									}
									adapter.notifyDataSetChanged();
								}
								xListView.stopLoadMore();
								// Once the last page is in (for example totalPage 3 and pageIndex
								// 3), load-more is turned off. An empty result with totalPage 0
								// also meets this test.
								if (pageIndex >= totalPage) {
									xListView.setPullLoadFinish();
									xListView.setPullLoadEnable(false);
								} else {
									xListView.setPullLoadEnable(true);
								}
							} else {
								if (pageIndex == 1) {
									loadNonet();
								} else {
									// Same rollback as on a network failure: the rejected page is
									// asked for again on the next load-more.
									pageIndex--;
									Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
									xListView.stopLoadMore();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void bindListener() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (position >= 1) {
					// Row positions are shifted by one because position 0 is not a file row, so
					// row n maps to fileList index n - 1.
					IndependentInfo.File independentInfoFile = fileList.get(position - 1);
					String mime = independentInfoFile.mime;
					String type = independentInfoFile.type;
					// Type codes: 1 is an image, 2 a video, 3 audio, 4 a document that is
					// downloaded first, 5 a PDF, and 7 and 8 are web pages. Anything else,
					// including 6 and 9, goes to a generic ACTION_VIEW.
					if ("1".equals(type)) {
						ArrayList<String> imgPath = new ArrayList<String>();
						imgPath.add(mime);
						Intent intent = new Intent(context, PicFullScreenShowActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("imgPath", imgPath);
						bundle.putInt("startIndex", 0);
						UtilLog.e("tag", "点击的位置" + position);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if ("2".equals(type)) {
						// 打开视屏
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(mime);
						intent.setDataAndType(uri, "video/*");
						Util.openSanfangIntent(context, intent);
					} else if ("3".equals(type)) {
						// 打开音频
						Intent mp3 = new Intent();
						mp3.setAction(android.content.Intent.ACTION_VIEW);
						Uri uri = Uri.parse(mime);
						mp3.setData(uri);
						Util.openSanfangIntent(context, mp3);
					} else if ("7".equals(type) || "8".equals(type)) {
						// 查看网页
						Intent intent = new Intent(context, BaseShowWebViewActivity.class);
						intent.putExtra("url", mime);
						intent.putExtra("title", "网页浏览");
						startActivity(intent);
					} else if ("5".equals(type)) {
						Intent intent = new Intent(context, BasePDFActivity.class);
						intent.putExtra("url_path", mime);
						intent.putExtra("pdf_name", independentInfoFile.name);
						startActivity(intent);
					} else if("4".equals(type)){
						HttpUtils httpUtils = new HttpUtils();
						File fileParent = new File(
								UtilVar.FILE_PARENT_PATH);
						if (!fileParent.exists()){
							fileParent.mkdirs();
						}
						final String downPath = UtilVar.FILE_PARENT_PATH+"/"+StringUtil.getHtmlName(mime);
						File file = new File(downPath);
						// Delete any earlier copy so the file opened is the one just downloaded.
						if (file.exists()) {
							file.delete();
						}
						// 下载并打开文档
						final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
						dialog.show();
						httpUtils.download(mime, downPath, true, false,
								new RequestCallBack<File>() {

									@Override
									public void onStart() {
									}

									@Override
									public void onLoading(long total,
														  long current, boolean isUploading) {
									}

									@Override
									public void onSuccess(
											ResponseInfo<File> responseInfo) {
										// The path is recorded so that onDestroy deletes the
										// downloaded copy when the screen closes.
										downPathList.add(downPath);
										UtilLog.e("tag", "当前下载的path"+ downPath);
										dialog.dismiss();
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setDataAndType(
												Uri.fromFile(new File(downPath)), "application/msword");
										Util.openSanfangIntent(context, intent);
									}

									@Override
									public void onFailure(HttpException error,
														  String msg) {
										dialog.dismiss();
										ToastUtils.shortgmsg(context,
												context.getResources().getString(R.string.net_error));
									}
								});
					} else {
						// 打开其他文件
						Intent m = new Intent();
						m.setAction(android.content.Intent.ACTION_VIEW);
						Uri uri = Uri.parse(mime);
						m.setData(uri);
						Util.openSanfangIntent(context, m);
					}
				}
			}
		});
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
	}

	class MyAdapter extends BaseListAdapter<IndependentInfo.File> {
		public MyAdapter(Context context, List<IndependentInfo.File> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_history_data, null);
				holder = new ViewHolder();
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
				holder.tv_position= (TextView) convertView.findViewById(R.id.tv_position);
				holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			IndependentInfo.File independentInfoFile = list.get(position);
			// Three-digit serial from the 1-based position. Position 0 gives "001", 8 gives "009",
			// 9 gives "010" and 98 gives "099". From 99 on, the number prints as is, so 99 gives
			// "100".
			if(position < 9){ // 0--8
				holder.tv_position.setText("00"+(position+1));
			}else if(position<99){
				holder.tv_position.setText("0"+(position+1));
			}else{
				holder.tv_position.setText((position+1)+"");
			}
			// One icon per type code. 7 and 8 share the web icon, and unknown codes get the
			// generic one.
			if ("1".equals(independentInfoFile.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
			} else if ("2".equals(independentInfoFile.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_wav);
			} else if ("3".equals(independentInfoFile.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_mp3);
			} else if ("4".equals(independentInfoFile.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_doc);
			} else if ("5".equals(independentInfoFile.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
			} else if ("6".equals(independentInfoFile.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_cad);
			} else if ("7".equals(independentInfoFile.type)||"8".equals(independentInfoFile.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_html);
			} else if ("9".equals(independentInfoFile.type)) {
				holder.iv_type.setBackgroundResource(R.drawable.history_xls);
			} else {
				holder.iv_type.setBackgroundResource(R.drawable.history_other);
			}
			holder.tv_num.setText("文件编号：" + independentInfoFile.num);
			holder.tv_name.setText("文件名：" + independentInfoFile.name);
			if (!TextUtils.isEmpty(independentInfoFile.code_name)) {
				holder.tv_code_name.setVisibility(View.VISIBLE);
				holder.tv_code_name.setText("" + independentInfoFile.code_name);
			} else {
				holder.tv_code_name.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(independentInfoFile.user_name)){
				// Together with the "  上传" suffix on tv_time, this forms one line: uploader, "于",
				// time, "上传". An empty user name leaves only the time and the suffix.
				holder.tv_user_name.setText(independentInfoFile.user_name + "  于");
			}else{
				holder.tv_user_name.setText("");
			}
			holder.tv_time.setText(TimeTools.parseTime(
					independentInfoFile.insert_time,
					TimeTools.ZI_YMD_HM)
					+ "  上传");
			return convertView;
		}

		class ViewHolder {
			TextView tv_num;
			TextView tv_name;
			TextView tv_time;
			TextView tv_user_name;
			TextView tv_code_name;
			TextView tv_position;
			ImageView iv_type;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every document downloaded from this screen. Paths whose file is already gone are
		// skipped.
		if (downPathList != null && downPathList.size() > 0) {
			for (String path:downPathList) {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		project_id = intent.getStringExtra("project_id");
		template_type_id = intent.getStringExtra("template_type_id");
		branch_subitem_id = intent.getStringExtra("branch_subitem_id");
		originated = intent.getStringExtra("originated");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		key = intent.getStringExtra("key");
		parent_custom_id = intent.getIntExtra("parent_custom_id", -1);
		all_data = intent.getIntExtra("all_data", 0);
		upload_user = intent.getStringExtra("upload_user");
		upload_unit = intent.getStringExtra("upload_unit");
	}

	private void bindViews() {
		setViewTitleAndLoad(R.layout.base_xlistview);
		setBaseTitle("独立资料");
		xListView = (XListView) findViewById(R.id.xlv_base);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reloading after an error restarts from the first page.
		pageIndex = 1;
		getDatas();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getDatas();
	}

	@Override
	public void onLoadMore() {
		// If this page fails, getDatas rolls the increment back.
		pageIndex++;
		getDatas();
	}
	
}
