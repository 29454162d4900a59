package com.mellania.ejianli.base.project.historydata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.updatehistorydata.FileAboutFileActivity;
import com.mellania.ejianli.base.project.updatehistorydata.HistoryDataWebViewActivity;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.MeetingWorkDataSearch;
import com.mellania.ejianli.bean.NoticeWorkDataSearch;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeWorkDataActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView xlv_data_search;
	private String taskmodle, project_id;
	private String project_group_id;
	private WorkDataSearchAdapter workdDataSearchAdapter;
	private String is_meeting;
	private MeetingDataSearchAdapter meetingDataSearchAdapter;
	private int pageIndex = 1; // 搜索时所要显示第几页
	private int pageSize = 20; // 搜索时每页能显示多少条单据
	private String token;
	private List<NoticeWorkDataSearch.File> files = new ArrayList<NoticeWorkDataSearch.File>();
	private List<MeetingWorkDataSearch.File> meetingFiles = new ArrayList<MeetingWorkDataSearch.File>();
	private BaseBottomSelectDialog baseBottomSelectDialog;
	private List<BottomSelectBean> bottomSelectBeans = new ArrayList<BottomSelectBean>();
	private String startTime, endTime, key, upload_unit, upload_user, originated, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent extras must be read before initData, which uses title, and before the first
		// request, which uses the filters. bindViews must run before bindListener and initData,
		// because both use xlv_data_search.
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		if ("1".equals(is_meeting)) {
			getMeetingData();
		} else {
			getNoticeData();
		}
	}

	private void bindViews() {
		setViewTitleAndLoad(R.layout.activity_notic_work_data);
		xlv_data_search = (XListView) findViewById(R.id.xlv_data_search);

	}

	private void fetchIntent() {
		// The token comes from stored preferences, is null when none is saved, and is sent as the
		// Authorization header on both requests.
		token = SpUtils.getInstance(context).get("token", null);
		Intent mintent = getIntent();
		project_id = mintent.getStringExtra("project_id");
		project_group_id = mintent.getStringExtra("project_group_id");
		taskmodle = mintent.getStringExtra("taskmodle");
		originated = mintent.getStringExtra("originated");
		is_meeting = mintent.getStringExtra("is_meeting");
		startTime = mintent.getStringExtra("startTime");
		endTime = mintent.getStringExtra("endTime");
		title = mintent.getStringExtra("title");
		key = mintent.getStringExtra("key");
		upload_user = mintent.getStringExtra("upload_user");
		upload_unit = mintent.getStringExtra("upload_unit");
	}

	private void initData() {
		// 设置xlistview状态
		xlv_data_search.setPullLoadEnable(true);
		xlv_data_search.setPullRefreshEnable(false);
		xlv_data_search.setPullLoadFinish();
		// 设置标题
		if (!TextUtils.isEmpty(title)) {
			setBaseTitle(title);
		} else {
			setBaseTitle("任务资料搜索结果");
		}

	}

	private void bindListener() {
		xlv_data_search.setXListViewListener(this);
		xlv_data_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url;
				String task_mime_id;
				String type;
				// 会议文件
				if ("1".equals(is_meeting)) {
					// Clicked positions run one ahead of the data lists, so every lookup in this
					// handler subtracts one. Position 1 maps to index 0.
					url = meetingFiles.get(position - 1).file;
					task_mime_id = meetingFiles.get(position - 1).meeting_mime_id;
					type = meetingFiles.get(position - 1).type;
				} else {
					// Notice entries have no type of their own and are always treated as type "6",
					// so they always open in the web view and never show the bottom dialog.
					url = files.get(position - 1).mime;
					task_mime_id = files.get(position - 1).notice_mime_id;
					type = "6";
				}

				if ("6".equals(type)) {
					Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("task_mime_id", task_mime_id);
					intent.putExtra("title", "网页浏览");
					// The type, module and module_id extras differ between meeting and notice
					// entries, and the web view receives them as given. Meeting entries send "1",
					// 15 and meeting_id; notice entries send "2", 2 and notice_id.
					if ("1".equals(is_meeting)) {
						intent.putExtra("type", "1");
						intent.putExtra("module", 15);
						intent.putExtra("module_id", meetingFiles.get(position - 1).meeting_id);
					} else {
						intent.putExtra("type", "2");
						intent.putExtra("module", 2);
						intent.putExtra("module_id", files.get(position - 1).notice_id);
					}
					intent.putExtra("print", 1);
					startActivity(intent);
				} else {
					// The option list is shared and rebuilt on every click, so it is cleared
					// first. Without this, each tap would add three more rows to the next dialog.
					bottomSelectBeans.clear();
					BottomSelectBean bottomSelectBean = new BottomSelectBean();
					bottomSelectBean.name = "下载查看";
					// These final copies let the anonymous click listeners below capture values
					// that stay fixed for this click.
					final String url2 = url;
					final String type2 = type;
					bottomSelectBean.onClickListener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if ("1".equals(type2)) {
								final ArrayList<String> imgList = new ArrayList<>();
								imgList.add(url2);
								Intent mIntent = new Intent(context, PicFullScreenShowActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("imgPath", imgList);
								mBundle.putInt("startIndex", 0);
								mIntent.putExtras(mBundle);
								startActivity(mIntent);
							} else if ("2".equals(type2)) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.parse(url2), "video/*");
								Util.openSanfangIntent(context, intent);
							} else if ("3".equals(type2)) {
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								Uri data = Uri.parse(url2);
								intent.setData(data);
								Util.openSanfangIntent(context, intent);
							} else if ("4".equals(type2)) {
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								Uri data = Uri.parse(url2);
								intent.setData(data);
								Util.openSanfangIntent(NoticeWorkDataActivity.this.context, intent);
							} else if ("5".equals(type2)) {
								Intent intent = new Intent(context, BasePDFActivity.class);
								intent.putExtra("url_path", url2);
								// The PDF name is read from the live list when the option is
								// tapped, not when the dialog opens. If the list is cleared or
								// reloaded in between, the index may point to a different entry.
								if ("1".equals(is_meeting)) {
									intent.putExtra("pdf_name", meetingFiles.get(position - 1).name);
								} else {
									intent.putExtra("pdf_name", files.get(position - 1).name);
								}

								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								Uri data = Uri.parse(url2);
								intent.setData(data);
								Util.openSanfangIntent(context, intent);
							}
						}
					};
					BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
					bottomSelectBean2.name = "查看相关附件";
					final String task_mime_id2 = task_mime_id;

					bottomSelectBean2.onClickListener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, FileAboutFileActivity.class);
							intent.putExtra("type", "3");
							intent.putExtra("task_mime_id", task_mime_id2);
							startActivity(intent);
						}
					};
					BottomSelectBean bottomSelectBean3 = new BottomSelectBean();
					bottomSelectBean3.name = "查看相关任务操作记录";
					// This option always uses the file's mime id as module_id, for both meeting
					// and notice entries, unlike the direct web-view branch above.
					bottomSelectBean3.onClickListener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
							intent.putExtra("url", url2);
							intent.putExtra("task_mime_id", task_mime_id2);
							intent.putExtra("title", "网页浏览");
							if ("1".equals(is_meeting)) {
								intent.putExtra("type", "1");
								intent.putExtra("module", 15);
								intent.putExtra("module_id", task_mime_id2);
							} else {
								intent.putExtra("type", "2");
								intent.putExtra("module", 2);
								intent.putExtra("module_id", task_mime_id2);
							}
							intent.putExtra("print", 1);
							startActivity(intent);
						}
					};
					bottomSelectBeans.add(bottomSelectBean);
					bottomSelectBeans.add(bottomSelectBean2);
					bottomSelectBeans.add(bottomSelectBean3);
					baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择打开方式", bottomSelectBeans);
					baseBottomSelectDialog.show();
				}
			}
		});

	}

	/**
	 * 联网获取会议
	 */
	private void getMeetingData() {
		String path = ConstantUtils.getMeetingArchives;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("model", taskmodle);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		// startTime, endTime and key are sent whenever they are non-null, including as empty
		// strings. upload_unit and upload_user are sent only when non-empty.
		if (startTime != null) {
			params.addQueryStringParameter("startTime", startTime);
		}
		if (endTime != null) {
			params.addQueryStringParameter("endTime", endTime);
		}
		if (key != null) {
			params.addQueryStringParameter("key", key);
		}
		if (!TextUtils.isEmpty(upload_unit)) {
			params.addQueryStringParameter("upload_unit", upload_unit);
		}
		if (!TextUtils.isEmpty(upload_user)) {
			params.addQueryStringParameter("upload_user", upload_user);
		}

		HttpUtils httpUtils = new HttpUtils();
		// The full-screen loading state is shown only for the first page. A load-more request
		// leaves the current list visible.
		if (pageIndex == 1) {
			loadStart();
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				loadNonet();
				ToastUtils.shortgmsg(context, "没有数据,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				// The loading state is cleared before the body is parsed. A JSONException below is
				// only printed, so a malformed body leaves an empty list with no message.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// Success is decided by the errcode field in the body, not by the HTTP status.
					// The msg field holds the payload JSON when errcode is "200", and the error
					// text otherwise.
					if (errcode.equals("200")) {
						MeetingWorkDataSearch meetingWorkDataSearch = JsonUtils.ToGson(msg, MeetingWorkDataSearch.class);
						if (meetingWorkDataSearch.archives != null) {
							// An empty page 1 means the search found nothing. An empty later page
							// means the previous page ended exactly on a page boundary, so loading
							// more is turned off.
							if (meetingWorkDataSearch.archives.size() == 0) {
								if (pageIndex == 1) {
									loadNoData();
								} else {
									xlv_data_search.setPullLoadEnable(false);
									xlv_data_search.setPullRefreshEnable(false);
									xlv_data_search.setPullLoadFinish();
								}
							} else {
								// Page 1 appends rather than replaces. This relies on the list
								// being empty here: it starts empty, and onRefresh and
								// onReloadClick clear it before asking for page 1.
								if (pageIndex == 1) {
									meetingFiles.addAll(meetingWorkDataSearch.archives);
									meetingDataSearchAdapter = new MeetingDataSearchAdapter();
									xlv_data_search.setAdapter(meetingDataSearchAdapter);
								} else {
									meetingFiles.addAll(meetingWorkDataSearch.archives);
									meetingDataSearchAdapter.notifyDataSetChanged();
								}
								// A page shorter than 20 is taken as the last one. The limit is
								// written as a literal and must match pageSize. For example, 45
								// results arrive as 20, 20 and 5, and the third page turns
								// load-more off.
								if (meetingWorkDataSearch.archives.size() < 20) {
									xlv_data_search.setPullLoadEnable(false);
									xlv_data_search.setPullLoadFinish();
								}
							}
						} else {
							loadNoData();
							ToastUtils.shortgmsg(context, "无数据");
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败" + msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 通知联网获取
	 */
	private void getNoticeData() {
		String path = ConstantUtils.getNoticeArchives;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// Unlike the meeting request, the notice request also filters by project_id.
		params.addQueryStringParameter("project_id", project_id);
		params.addQueryStringParameter("model", taskmodle);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		if (startTime != null) {
			params.addQueryStringParameter("startTime", startTime);
		}
		if (endTime != null) {
			params.addQueryStringParameter("endTime", endTime);
		}
		if (key != null) {
			params.addQueryStringParameter("key", key);
		}
		if (!TextUtils.isEmpty(upload_unit)) {
			params.addQueryStringParameter("upload_unit", upload_unit);
		}
		if (!TextUtils.isEmpty(upload_user)) {
			params.addQueryStringParameter("upload_user", upload_user);
		}

		HttpUtils httpUtils = new HttpUtils();
		if (pageIndex == 1) {
			loadStart();
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				loadNonet();
				ToastUtils.shortgmsg(context, "没有数据,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						NoticeWorkDataSearch noticeWorkDataSearch = JsonUtils.ToGson(msg, NoticeWorkDataSearch.class);
						if (noticeWorkDataSearch.archives != null) {
							if (noticeWorkDataSearch.archives.size() == 0) {
								if (pageIndex == 1) {
									loadNoData();
								} else {
									xlv_data_search.setPullLoadEnable(false);
									xlv_data_search.setPullRefreshEnable(false);
									xlv_data_search.setPullLoadFinish();
								}
							} else {
								if (pageIndex == 1) {
									files.addAll(noticeWorkDataSearch.archives);
									workdDataSearchAdapter = new WorkDataSearchAdapter();
									xlv_data_search.setAdapter(workdDataSearchAdapter);
								} else {
									files.addAll(noticeWorkDataSearch.archives);
									workdDataSearchAdapter.notifyDataSetChanged();
								}
								if (noticeWorkDataSearch.archives.size() < 20) {
									xlv_data_search.setPullLoadEnable(false);
									xlv_data_search.setPullLoadFinish();
								}
							}
						} else {
							loadNoData();
							ToastUtils.shortgmsg(context, "无数据");
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败" + msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onRefresh() {
		// Page 1 with a cleared list makes the response handler build a new adapter instead of
		// appending to the old one.
		pageIndex = 1;
		if ("1".equals(is_meeting)) {
			meetingFiles.clear();
			getMeetingData();
		} else {
			files.clear();
			getNoticeData();
		}
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request is sent.
		pageIndex++;
		if ("1".equals(is_meeting)) {
			getMeetingData();
		} else {
			getNoticeData();
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reloading starts again from page 1 with an empty list, the same way onRefresh does.
		pageIndex = 1;
		if ("1".equals(is_meeting)) {
			meetingFiles.clear();
			getMeetingData();
		} else {
			files.clear();
			getNoticeData();
		}
	}

	/**
	 * Adapter over the notice files. It is rebuilt on each first-page load and notified when later
	 * pages are appended.
	 */
	private class WorkDataSearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			// All rows report id 0. The click handler works only from the position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_work_data_search, null);
				viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
				viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			NoticeWorkDataSearch.File f = files.get(position);
			viewHolder.tv_position.setVisibility(View.VISIBLE);
			// Positions are padded to three digits. Index 0 shows "001", 9 shows "010", 99 shows
			// "100", and from 999 on the number is shown as is.
			if (position < 9) {
				viewHolder.tv_position.setText("00" + (position + 1));
			} else if (position < 99) {
				viewHolder.tv_position.setText("0" + (position + 1));
			} else {
				viewHolder.tv_position.setText("" + (position + 1));
			}
			// taskmodle must not be null here. Models N02 to N05 show num, and every other model
			// shows reply_num.
			if (taskmodle.equals("N02") || taskmodle.equals("N03") || taskmodle.equals("N04") || taskmodle.equals("N05")) {
				viewHolder.tv_num.setText("文件编号：" + f.num);
			} else {
				viewHolder.tv_num.setText("文件编号：" + f.reply_num);
			}

			// An empty user name clears the field. Recycled rows would otherwise keep the previous
			// row's name.
			if (!TextUtils.isEmpty(f.user_name)) {
				viewHolder.tv_user_name.setText(f.user_name + "  于");
			} else {
				viewHolder.tv_user_name.setText("");
			}
			viewHolder.tv_time.setText(TimeTools.parseTime(f.insert_time, TimeTools.ZI_YMD_HM) + "  上传");
			viewHolder.tv_name.setText("文件名：" + f.name);
			return convertView;
		}

	}

	/**
	 * Adapter over the meeting files. Unlike the notice adapter, it also picks an icon from the
	 * file type.
	 */
	private class MeetingDataSearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return meetingFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return meetingFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MeetingViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new MeetingViewHolder();
				convertView = View.inflate(context, R.layout.item_meeting_work_data_search, null);
				viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
				viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MeetingViewHolder) convertView.getTag();
			}
			MeetingWorkDataSearch.File f = meetingFiles.get(position);
			viewHolder.tv_num.setText("文件编号：" + f.num);
			viewHolder.tv_name.setText("文件名：" + f.name);
			// The code-name field is hidden on every bind, not just when the row is first
			// inflated.
			viewHolder.tv_code_name.setVisibility(View.GONE);
			if (position < 9) {
				viewHolder.tv_position.setText("00" + (position + 1));
			} else if (position < 99) {
				viewHolder.tv_position.setText("0" + (position + 1));
			} else {
				viewHolder.tv_position.setText("" + (position + 1));
			}
			if (!TextUtils.isEmpty(f.user_name)) {
				viewHolder.tv_user_name.setText(f.user_name + "  于");
			} else {
				viewHolder.tv_user_name.setText("");
			}
			viewHolder.tv_time.setText(TimeTools.parseTime(f.insert_time, TimeTools.ZI_YMD_HM) + "  上传");
			// Types 7, 8 and any unknown or null type fall back to the generic icon. Every branch
			// sets a background, so recycled rows never keep a stale icon.
			if ("1".equals(f.type)) {
				viewHolder.iv_type.setBackgroundResource(R.drawable.history_jpg);
			} else if ("2".equals(f.type)) {
				viewHolder.iv_type.setBackgroundResource(R.drawable.history_wav);
			} else if ("3".equals(f.type)) {
				viewHolder.iv_type.setBackgroundResource(R.drawable.history_mp3);
			} else if ("4".equals(f.type)) {
				viewHolder.iv_type.setBackgroundResource(R.drawable.history_doc);
			} else if ("5".equals(f.type)) {
				viewHolder.iv_type.setBackgroundResource(R.drawable.history_pdf);
			} else if ("6".equals(f.type)) {
				viewHolder.iv_type.setBackgroundResource(R.drawable.history_html);
			} else if ("9".equals(f.type)) {
				viewHolder.iv_type.setBackgroundResource(R.drawable.history_xls);
			} else {
				viewHolder.iv_type.setBackgroundResource(R.drawable.history_other);
			}
			return convertView;
		}

	}

	static class ViewHolder {
		public ImageView iv_type;
		public TextView tv_num;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_position;
		public TextView tv_user_name;
	}

	static class MeetingViewHolder {
		public TextView tv_num;
		public ImageView iv_type;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_position;
		public TextView tv_user_name;
		public TextView tv_code_name;
	}
}
