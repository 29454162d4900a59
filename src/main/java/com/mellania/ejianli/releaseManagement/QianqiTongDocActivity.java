package com.mellania.ejianli.releaseManagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.base.project.historydata.DataHistoryContent;
import com.mellania.ejianli.bean.ArchiveListEntity;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.listener.CallBackString;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签企通 目录列表
 */
public class QianqiTongDocActivity extends BaseActivity {

	/**
	 * One screen per folder level. The root has an empty parent_id; opening a folder starts
	 * another instance of this screen with that folder's archive_id as parent_id.
	 */
	private String title;
	private String parent_id;
	private String project_group_id;
	private ListView lv_base_listview;
	List<ArchiveListEntity.Msg.ArchiveList> archiveList;
	private int mime_count;
	private String user_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		fetchIntent();
		bindViews();
		bindListener();
		getData();
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getAppConstTopArchiveList;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// Leaving parent_id out of the query asks for the top-level list.
		if (!TextUtils.isEmpty(parent_id)) {
			params.addQueryStringParameter("parent_id", parent_id);
		}
		addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", msg.toString());
				ToastUtils.shortgmsg(context, "获取数据失败");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as a string. A non-200 reply shows the no-data state,
					// while an unparsable body shows the no-network state.
					if (errcode.equals("200")) {
						loadSuccess();
						// msg is itself a JSON string and is parsed a second time into Msg.
						ArchiveListEntity.Msg msg2 = JsonUtils.ToGson(msg, ArchiveListEntity.Msg.class);
						if (Util.isListNotNull(msg2.archiveList)) {
							// Assign the field before setting the adapter, because Adapter reads
							// archiveList directly for its count and items.
							archiveList = msg2.archiveList;
							lv_base_listview.setAdapter(new Adapter());
						} else {
							loadNoData();
						}
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					loadNonet();
					e.printStackTrace();
				}
			}
		}));
	}

	private void bindListener() {
		lv_base_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// is_folder == 1 drills down a level; any other value opens the entry as a file
				// using its type and mime.
				if (archiveList.get(position).is_folder == 1) {
					Intent intent = new Intent(context, QianqiTongDocActivity.class);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("parent_id", archiveList.get(position).archive_id);
					intent.putExtra("mime_count", archiveList.get(position).mime_count);
					intent.putExtra("title", archiveList.get(position).name);
					startActivity(intent);
				} else {
					Util.openFile(activity, archiveList.get(position).type, archiveList.get(position).mime);
				}
			}
		});
	}

	private void bindViews() {
		lv_base_listview = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void fetchIntent() {
		// project_group_id and user_level come from SpUtils, not from the intent, so every level
		// reads the same stored group.
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		user_level = SpUtils.getInstance(context).get("userlevel", null);
		parent_id = getIntent().getStringExtra("parent_id");
		title = getIntent().getStringExtra("title");
		mime_count = getIntent().getIntExtra("mime_count", 0);
		setBaseTitle(title);
		// The right button depends on the level. In a subfolder it links data ("关联资料"); at the
		// root it opens the "more" menu. onRight1Click tests the same condition, so keep the two
		// checks in step.
		if (!TextUtils.isEmpty(parent_id)) {
			setRight1Text("关联资料");
		} else {
			setRight1ResouceId(R.drawable.more);
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		if (!TextUtils.isEmpty(parent_id)) {
			Intent intent = new Intent(context, DataHistoryContent.class);
			intent.putExtra("isFromTemplateIdSelect", true);
			intent.putExtra("code", "jsdw");
			intent.putExtra("project_group_id", project_group_id);
			intent.putExtra("showRemind", true);
			intent.putExtra("name", "基建文件");
			startActivityForResult(intent, ABOUT_DATA);
		} else {
			showMorePW();
		}
	}

	/**
	 * Request code that ties the DataHistoryContent pick to onActivityResult.
	 */
	private static final int ABOUT_DATA = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen items are only submitted once a location has been returned. lindTask reads
		// getLocLat()/getLocLon() rather than the lat/lon passed here.
		if (requestCode == ABOUT_DATA && resultCode == RESULT_OK) {
			final ArrayList<LinkMimes> linkMimeList = (ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes");
			openLocation(new OnReturnLocation() {

				@Override
				public void returnLocation(double lat, double lon) {
					lindTask(linkMimeList);// 有坐标才能完成提交操作
				}
			});
		}
	}

	private void showMorePW() {
		// titles, icons and listeners are parallel lists: entry i of each makes up one menu row.
		List<String> titles = new ArrayList<>();
		List<Integer> icons = new ArrayList<>();
		List<View.OnClickListener> listeners = new ArrayList<>();

		titles.add("自定义目录");
		icons.add(R.drawable.add_change_task);
		listeners.add(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.showBaseEditDialog(context, "添加自定义目录", "请输入自定义目录名称", "取消", "确定", new CallBackOneValue<String>() {

					@Override
					public void backValue(String value) {
						addTask(value);
					}

				}, 30);
			}

		});

		BasePopWindow popWindow = new BasePopWindow(context, titles, icons, listeners, 3, 0, 0);
		popWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
		popWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_change_pw_small));
		popWindow.showPopupWindow(baseLayout.iv_base_right1, Util.dip2px(context, 20), -Util.dip2px(context, 10));
	}

	/**
	 * 添加自定义目录
	 */
	private void addTask(String value) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("project_group_id", project_group_id);
		paramMap.put("name", value);

		Gson gson = new Gson();
		String data = gson.toJson(paramMap);
		try {
			// Java guarantees UTF-8 support, so this catch is not reached in practice.
			params.setBodyEntity(new StringEntity(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Util.addDocDireQianqi(params, new CallBackString() {

			@Override
			public void backSting(String string) {
				// Reload so the new custom folder appears in the list.
				getData();
			}
		});
	}

	/**
	 * 关联签企通资料
	 */
	private void lindTask(ArrayList<LinkMimes> linkMimesList) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		params.addHeader("Content-Type", "application/json");
		Map<String, Object> paramMap = new HashMap<>();
		List<String> list = new ArrayList<>();
		// For each item, task_mime_id is sent when present, otherwise document_mime_id. Example:
		// [{task_mime_id:"7"}, {document_mime_id:"9"}] gives ["7","9"].
		for (int i = 0; i < linkMimesList.size(); i++) {
			if (!StringUtil.isNullOrEmpty(linkMimesList.get(i).task_mime_id)) {
				list.add(linkMimesList.get(i).task_mime_id);
			} else {
				list.add(linkMimesList.get(i).document_mime_id);
			}
		}
		paramMap.put("taskMimeIdList", list);
		paramMap.put("parent_id", parent_id);
		// Sent as "lat,lon" in a single string field.
		paramMap.put("location", getLocLat() + "," + getLocLon());
		// module_id is taken from the first item only, and only when non-empty. An empty list
		// sends no ids and no module_id.
		if (Util.isListNotNull(linkMimesList) && !StringUtil.isNullOrEmpty(linkMimesList.get(0).module_id)) {
			paramMap.put("module_id", linkMimesList.get(0).module_id);
		}
		Gson gson = new Gson();
		String data = gson.toJson(paramMap);
		try {
			params.setBodyEntity(new StringEntity(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Util.lindTask(params, new CallBackString() {

			@Override
			public void backSting(String string) {
				// Reload so the linked files show under this folder.
				getData();
			}
		});

	}

	private void delete(ArchiveListEntity.Msg.ArchiveList archiveList2) {
	}

	class Adapter extends MyBaseAdapter {

		@Override
		public View getContenView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_menu_qianqi_doc, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// type 0 is a folder row (ll_1); any other type is a file row (ll_2). Both
			// visibilities are set every time because rows are recycled.
			if (getItem(position).type != 0) {
				holder.ll_2.setVisibility(View.VISIBLE);
				holder.ll_1.setVisibility(View.GONE);
				showLL2(holder, getItem(position), position);
			} else {
				holder.ll_1.setVisibility(View.VISIBLE);
				holder.ll_2.setVisibility(View.GONE);
				holder.tv_name.setText(getItem(position).name);
				// is_custome == 1 marks a user-created folder and shows the custom tag; the else
				// branch clears the tag left over from a recycled row.
				if (getItem(position).is_custome == 1) {
					holder.tv_diy.setVisibility(View.VISIBLE);
				} else {
					holder.tv_diy.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		private void showLL2(ViewHolder holder, ArchiveListEntity.Msg.ArchiveList archiveList, int position) {

			int resource = Util.getFileFujianTypeByType(archiveList.type);
			// Images (type 1) load their own mime URL as the thumbnail; other types show the icon
			// resource chosen by type. Caching is turned off in memory and on disk.
			if (archiveList.type == 1) {
				Glide.with(context).load(archiveList.mime)
						.fitCenter().skipMemoryCache(true)// 不缓存到内存中
						.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv);
			} else if (archiveList.type == 2) {
				Glide.with(context).load(resource)
						.fitCenter().skipMemoryCache(true)// 不缓存到内存中
						.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv);
			} else {
				Glide.with(context).load(resource)
						.fitCenter().skipMemoryCache(true)// 不缓存到内存中
						.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv);
			}
			holder.tv_num.setText(archiveList.app_const_top_id + "");
			// Hide the number label when empty so a recycled row does not keep the previous file's
			// number.
			if (TextUtils.isEmpty(archiveList.number)) {
				holder.tv_id.setVisibility(View.GONE);
			} else {
				holder.tv_id.setVisibility(View.VISIBLE);
				holder.tv_id.setText("文件编号:" + archiveList.number);
			}
			holder.tv_file_name.setText(archiveList.name);
			holder.tv_file_up_time
					.setText("上传时间：" + TimeTools.parseTime(archiveList.insert_time, TimeTools.BAR_YMD));
			// The displayed number is the 1-based row position padded to three digits: position 0
			// gives "001", 9 gives "010", 99 gives "100". From 1000 on, no padding is added.
			position += 1;
			if (position < 10) {
				holder.tv_num.setText("00" + position);
			} else if (position < 100) {
				holder.tv_num.setText("0" + position);
			} else {
				holder.tv_num.setText(position + "");
			}

		}

		@Override
		public int getNum() {
			return archiveList.size();
		}

		@Override
		public ArchiveListEntity.Msg.ArchiveList getItem(int position) {
			return archiveList.get(position);
		}

		class ViewHolder {
			LinearLayout ll_1;// 目录布局
			private TextView tv_name;
			private TextView tv_diy;
			LinearLayout ll_2;// 文件布局
			private TextView tv_num;
			private TextView tv_id;
			private TextView tv_file_name;
			private TextView tv_file_up_time;
			ImageView iv;

			public ViewHolder(View rootView) {
				ll_1 = (LinearLayout) rootView.findViewById(R.id.ll_1);
				tv_name = (TextView) rootView.findViewById(R.id.tv_name);
				tv_diy = (TextView) rootView.findViewById(R.id.tv_diy);

				ll_2 = (LinearLayout) rootView.findViewById(R.id.ll_2);
				tv_num = (TextView) rootView.findViewById(R.id.tv_num);
				tv_id = (TextView) rootView.findViewById(R.id.tv_id);
				tv_file_name = (TextView) rootView.findViewById(R.id.tv_file_name);
				tv_file_up_time = (TextView) rootView.findViewById(R.id.tv_file_up_time);
				iv = (ImageView) rootView.findViewById(R.id.iv);

			}

		}

	}

}
