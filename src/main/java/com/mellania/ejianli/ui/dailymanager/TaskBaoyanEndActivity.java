package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskBaoyanEndActivity extends BaseActivity {

	private static final int SELECT_LINK_FILE = 11;

	private HorizontalScrollView hsv_baoyan_pic;
	private LinearLayout ll_baoyan_pic;
	private LinearLayout ll_baoyan_time;
	private LinearLayout ll_assign_time;
	private LinearLayout ll_xiezhuren;
	private MyGridView gv_xiezhuren;
	private LinearLayout ll_task_des;
	private LinearLayout ll_excute_content;
	private LinearLayout ll_baoyan_pic_parent;
	private MyListView lv_add_moban_jianli;   // 添加的模板

	private LinearLayout ll_content;
	private String car_group_id;
	private String project_task_id;
	private BitmapUtils bitmapUtils;
	private LinearLayout ll_moban_list_jianli;
	private LinearLayout ll_parent_moban_jianli;
	private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<MyTaskUploadResult.InspectFile>();
	private List<MyTaskUploadResult.Template.TemplateFile> netTemplateList = new ArrayList<MyTaskUploadResult.Template.TemplateFile>();

	class ViewHolder {
		private TextView tv_moban_name;
		private ImageView iv_moban;
		private ImageView iv_html_sign;
		private ImageView iv_left_bottom;
	}

	/**
	 * Rows for entries of type 15 and 6. The bottom-left icon marks entries that carry a
	 * template_type_id.
	 */
	private class MobanAdapter extends BaseListAdapter {

		private BitmapUtils bitmapUtils = null;

		public MobanAdapter(Context context, List list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.history_html);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_moban, null);
				viewHolder.tv_moban_name = (TextView) convertView
						.findViewById(R.id.tv_moban_name);
				viewHolder.iv_moban = (ImageView) convertView
						.findViewById(R.id.iv_moban);
				viewHolder.iv_html_sign = (ImageView) convertView
						.findViewById(R.id.iv_html_sign);
				viewHolder.iv_left_bottom = (ImageView) convertView
						.findViewById(R.id.iv_left_bottom);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_moban_name.setText(mobanList.get(position).name);

			viewHolder.iv_html_sign.setVisibility(View.GONE);

			// Both branches set visibility because convertView is recycled, and a row reused from
			// an archived entry would otherwise keep its icon.
			if (!StringUtil
					.isNullOrEmpty(mobanList.get(position).template_type_id)) {
				viewHolder.iv_left_bottom.setVisibility(View.VISIBLE);
				viewHolder.iv_left_bottom
						.setImageResource(R.drawable.pic_guidang_icon);
			} else {
				viewHolder.iv_left_bottom.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	private TextView tv_zhuzeren;
	private TextView tv_xiezhuren_tag;

	private FujianView fv_baoyanziliao;
	private MobanAdapter mobanAdapter;

	private LinearLayout ll_oracle;
	private MyListView lv_oracle;
	private LinearLayout ll_oracle_list;
	private LinearLayout ll_about_code;
	private LinearLayout ll_about_code_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_data_baoyan_end);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getData(false);
	}

	/**
	 * project_task_id comes only from the launching intent. car_group_id falls back to "" when no
	 * group is stored.
	 */
	private void fetchIntent() {
		project_task_id = getIntent().getStringExtra("project_task_id");
		car_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", "");
	}

	private LinearLayout ll_baoyanfang_name;
	private TextView tv_baoyanfang_name;
	private TextView tv_baoyan_time;
	private TextView tv_assign_time;
	private TextView tv_task_des;
	private EditText edt_note;
	private TextView tv_task_name;

	private LinearLayout ll_code_name;

	private TextView tv_code_name;

	private void bindViews() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_code_name = (LinearLayout) findViewById(R.id.ll_code_name);
		tv_code_name = (TextView) findViewById(R.id.tv_code_name);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		ll_baoyanfang_name = (LinearLayout) findViewById(R.id.ll_baoyanfang_name);
		tv_baoyanfang_name = (TextView) findViewById(R.id.tv_baoyanfang_name);
		ll_baoyan_time = (LinearLayout) findViewById(R.id.ll_baoyan_time);
		tv_baoyan_time = (TextView) findViewById(R.id.tv_baoyan_time);
		ll_assign_time = (LinearLayout) findViewById(R.id.ll_assign_time);
		tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
		tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren);
		ll_xiezhuren = (LinearLayout) findViewById(R.id.ll_xiezhuren);
		tv_xiezhuren_tag = (TextView) findViewById(R.id.tv_xiezhuren_tag);
		gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren);
		ll_task_des = (LinearLayout) findViewById(R.id.ll_task_des);
		tv_task_des = (TextView) findViewById(R.id.tv_task_des);
		ll_excute_content = (LinearLayout) findViewById(R.id.ll_excute_content);
		edt_note = (EditText) findViewById(R.id.edt_note);
		ll_baoyan_pic_parent = (LinearLayout) findViewById(R.id.ll_baoyan_pic_parent);
		hsv_baoyan_pic = (HorizontalScrollView) findViewById(R.id.hsv_baoyan_pic);
		ll_baoyan_pic = (LinearLayout) findViewById(R.id.ll_baoyan_pic);
		fv_baoyanziliao = (FujianView) findViewById(R.id.fv_baoyanziliao);

		ll_parent_moban_jianli = (LinearLayout) findViewById(R.id.ll_parent_moban_jianli);
		ll_moban_list_jianli = (LinearLayout) findViewById(R.id.ll_moban_list_jianli);
		lv_add_moban_jianli = (MyListView) findViewById(R.id.lv_add_moban_jianli);

		lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
		ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);
		ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);

		ll_about_code = (LinearLayout) findViewById(R.id.ll_about_code);

		ll_about_code_list = (LinearLayout) findViewById(R.id.ll_about_code_list);

	}

	private void bindListeners() {
		lv_add_moban_jianli
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						Intent intent = new Intent(context,
								BaseShowWebViewActivity.class);
						intent.putExtra("url", mobanList.get(position).mime);
						intent.putExtra("title", mobanList.get(position).name);
						startActivity(intent);
					}
				});

		lv_add_moban_jianli
		.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				final MyTaskUploadResult.InspectFile file = mobanList.get(position);
				// Returning true below consumes the long press so the item click does not also
				// open the web view.
				if (!StringUtil
						.isNullOrEmpty(file.template_type_id)) {
					if (!StringUtil
							.isNullOrEmpty(file.branch_subitem_name)) {
						Util.showTextDialog(
								context,
								"归档信息",
								file.template_type_name
										+ "/"
										+ file.branch_subitem_name);
					} else {
						Util.showTextDialog(context, "归档信息",
								file.template_type_name);
					}
				} 
				return true;
			}
		});
		
	}

	MyTaskUploadResult myTaskUploadResult;
	List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<MyTaskUploadResult.LinkMimesBean>();
	ArrayList<LinkMimes> list_linked = new ArrayList<LinkMimes>();
	/**
	 * Fills the read-only page from myTaskUploadResult. It runs after each successful load, so
	 * lists owned by the activity are reset first rather than appended to.
	 */
	private void initPage() {
		if (Util.isListNotNull(myTaskUploadResult.linkSchedules)) {
			Util.addLinkScheduleView(context, ll_about_code_list,
					myTaskUploadResult.linkSchedules);
			ll_about_code.setVisibility(View.VISIBLE);
		}

		if (myTaskUploadResult.inspectFiles != null) {
			for (final MyTaskUploadResult.InspectFile file : myTaskUploadResult.inspectFiles) {
				if (file.type == 1) {
					addBaoyanPictureImageView(file);
				}
			}
		}

		// mobanList is the same list object MobanAdapter holds, so it is cleared and refilled in
		// place rather than replaced. Types 15 and 6 are the entries shown in lv_add_moban_jianli.
		mobanList.clear();
		boolean isHaveTemp = false;
		if ((myTaskUploadResult.inspectFiles != null)
				&& (myTaskUploadResult.inspectFiles.size() > 0)) {

			for (int i = 0; i < myTaskUploadResult.inspectFiles.size(); i++) {
				if (myTaskUploadResult.inspectFiles.get(i).type == 15) {
					mobanList.add(myTaskUploadResult.inspectFiles.get(i));
					isHaveTemp = true;
				} else if (myTaskUploadResult.inspectFiles.get(i).type == 6) {
					mobanList.add(myTaskUploadResult.inspectFiles.get(i));
					isHaveTemp = true;
				}

			}
		}

		// The note field only displays the stored inspection_comment and cannot be edited here.
		edt_note.setEnabled(false);

		if (isHaveTemp) {
			ll_parent_moban_jianli.setVisibility(View.VISIBLE);
			mobanAdapter.notifyDataSetChanged();
		} else {

			ll_parent_moban_jianli.setVisibility(View.VISIBLE);
		}

		if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_comment)) {
			ll_task_des.setVisibility(View.GONE);
		} else {
			ll_task_des.setVisibility(View.VISIBLE);
			tv_task_des.setText(myTaskUploadResult.assign_comment);
		}

		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_time)) {
			ll_baoyan_time.setVisibility(View.GONE);
		} else {
			ll_baoyan_time.setVisibility(View.VISIBLE);
			tv_baoyan_time.setText(TimeTools
					.parseTimeYMDHM(myTaskUploadResult.inspection_time));
		}
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_user_name)) {
			ll_baoyanfang_name.setVisibility(View.GONE);
		} else {
			ll_baoyanfang_name.setVisibility(View.VISIBLE);
			tv_baoyanfang_name
					.setText(myTaskUploadResult.inspection_user_name);
		}

		tv_code_name.setText(myTaskUploadResult.code_name);
		tv_task_name.setText(myTaskUploadResult.task_name);
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time)) {
			ll_assign_time.setVisibility(View.GONE);
		} else {
			ll_assign_time.setVisibility(View.VISIBLE);
			tv_assign_time.setText(TimeTools
					.parseTimeYMDHM(myTaskUploadResult.assign_time));
		}

		if(!StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_comment)){
			edt_note.setText(""+myTaskUploadResult.inspection_comment);
		}

		List<MyTaskUploadResult.User> cxrs = new ArrayList<MyTaskUploadResult.User>();
		String zhuzeren = "";
		// Users of type 1 fill the main responsible field, and if several have type 1 the last one
		// wins. Every other type is listed as an assistant.
		for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
			if (user.type == 1) {
				zhuzeren = user.name;
				zhuzerenUserId = user.user_id;
			} else {
				cxrs.add(user);
			}
		}
		tv_zhuzeren.setText(zhuzeren);
		// With no assistants the whole assistant row is hidden rather than showing an empty grid.
		if (cxrs.size() > 0) {
			gv_xiezhuren.setAdapter(new PersonAdapter(context, cxrs));
		} else {
			ll_xiezhuren.setVisibility(View.GONE);
		}

		List<DefineFile> fjs = new ArrayList<DefineFile>();
		if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
			final List<MyTaskUploadResult.InspectFile> ziliaoList = new ArrayList<MyTaskUploadResult.InspectFile>();
			for (MyTaskUploadResult.InspectFile file : myTaskUploadResult.inspectFiles) {
				// Everything except types 15 and 6 goes to the attachment list. Type 1 pictures
				// therefore appear both in the picture strip and here.
				if (file.type != 15 && file.type != 6 ) {
					// ziliaoList and fjs are appended in the same branch, so a position in
					// fv_baoyanziliao maps to the same index in ziliaoList for the long-click
					// lookup.
					ziliaoList.add(file);

					DefineFile df = new DefineFile();
					df.mime = file.mime;
					df.name = file.name;
					df.fileId = "" + file.task_mime_id;
					fjs.add(df);
				}
			}
			fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					final MyTaskUploadResult.InspectFile file = ziliaoList.get(position);
					if (!StringUtil
							.isNullOrEmpty(file.template_type_id)) {
						if (!StringUtil
								.isNullOrEmpty(file.branch_subitem_name)) {
							Util.showTextDialog(
									context,
									"归档信息",
									file.template_type_name
											+ "/"
											+ file.branch_subitem_name);
						} else {
							Util.showTextDialog(context, "归档信息",
									file.template_type_name);
						}
					}

					return true;
				}
			});
		}
		fv_baoyanziliao.setText("报验资料：");
		fv_baoyanziliao.setData(this, fjs, false,
				false, 0);

		linkMimes.clear();
		// drop links that came from the server before adding the fresh ones
		int size = list_linked.size();
		for (int i = 0; i < size; i++) {
			if (list_linked.get(i).isNet) {
				// Removing shifts the later items left, so i steps back to recheck the same index
				// and size shrinks with the list. For example, [net, net, local] ends as [local]
				// instead of skipping the second net entry.
				list_linked.remove(i);
				i--;
				size--;
			}
		}

		if (myTaskUploadResult.linkMimes!= null
				&& myTaskUploadResult.linkMimes.size() > 0) {
			linkMimes.clear();

			linkMimes.addAll(myTaskUploadResult.linkMimes);
			for (int i = 0; i < linkMimes.size(); i++) {

				// Links with task_or_document "1" are keyed by task_mime_id and all others by
				// document_mime_id.
				if (linkMimes.get(i).task_or_document.equals("1")) {
					list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document,
							linkMimes.get(i).task_mime_id, new LinkMimes.File(
									linkMimes.get(i).name,
									linkMimes.get(i).type)));
				} else {
					list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document,
							linkMimes.get(i).document_mime_id,
							new LinkMimes.File(linkMimes.get(i).name,
									linkMimes.get(i).type)));

				}
				// The entry just added is always the last one, so size() - 1 addresses it. Marking
				// it isNet lets the next initPage call drop it before the server's links are added
				// again.
				list_linked.get(list_linked.size() - 1).isNet = true;
				list_linked.get(list_linked.size() - 1).linked_id = linkMimes
						.get(i).task_link_mime_id;
				list_linked.get(list_linked.size() - 1).file.mime = linkMimes
						.get(i).mime;

			}
			// Del is left empty and setCallDel(false) below is applied, so links can't be deleted
			// on this screen. The adapter is only created when the server sends at least one link.
			lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {
				@Override
				public void Del(int pos) {

				}
			});

		}
		// The adapter is only set when links came back, so it may still be null here.
		if (lv_oracle.getAdapter() != null) {
			((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
		}

	}

	/**
	 * Grid cells for assistant users, showing avatar and name.
	 */
	class PersonAdapter extends BaseListAdapter<MyTaskUploadResult.User> {
		BitmapUtils bitmapUtils;

		public PersonAdapter(Context context, List<MyTaskUploadResult.User> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_head_icon,
						null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.tv_name_base_item_head_icon);
				holder.cir = (CircleImageView) convertView
						.findViewById(R.id.civ_base_item_head_icon);
				holder.ll = (LinearLayout) convertView
						.findViewById(R.id.ll_parent_base_item_head_icon);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyTaskUploadResult.User user = list.get(position);
			bitmapUtils.display(holder.cir, user.user_pic);
			// An is_finish of 0 draws the avatar at half opacity, and any other value draws it
			// fully opaque.
			if (user.is_finish == 0) {
				holder.cir.setAlpha(0.5f);
			} else {
				holder.cir.setAlpha(1f);
			}
			holder.tv.setText(user.name);
			return convertView;
		}

		class ViewHolder {
			LinearLayout ll;
			TextView tv;
			CircleImageView cir;
		}
	}

	private void initDatas() {
		setBaseTitle("任务详情");
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
		mobanAdapter = new MobanAdapter(TaskBaoyanEndActivity.this, mobanList);
		lv_add_moban_jianli.setAdapter(mobanAdapter);
	}

	private ArrayList<String> picList = new ArrayList<String>();
	Handler handler = new Handler();

	/**
	 * Adds one picture to the horizontal strip and records its path in picList. Clicking opens it
	 * full screen, and a long press shows its archive details.
	 */
	private void addBaoyanPictureImageView(final MyTaskUploadResult.InspectFile file) {
		picList.add(file.mime);
		final String path = file.mime;
		final View child = LayoutInflater.from(this).inflate(
				R.layout.base_item_file_des, null);
		ImageView iv = (ImageView) child
				.findViewById(R.id.iv_base_item_file_des);
		ImageView iv_delete = (ImageView) child
				.findViewById(R.id.iv_isupload_base_item_file_des);
		ImageView iv_isselect = (ImageView) child
				.findViewById(R.id.iv_select_base_item_file_des);
		TextView tv_describe = (TextView) child
				.findViewById(R.id.tv_des_base_item_file_des);
		ImageView iv_left_bottom = (ImageView) child
				.findViewById(R.id.iv_left_bottom);

		if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
			iv_left_bottom.setVisibility(View.VISIBLE);
			iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
		} else {
			iv_left_bottom.setVisibility(View.GONE);
		}
		tv_describe.setVisibility(View.GONE);
		iv_isselect.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.dip2px(context, 10);
		// The scroll is posted so it runs after the new child has been laid out and the strip
		// stays scrolled to the newest picture.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_baoyan_pic.fullScroll(
						HorizontalScrollView.FOCUS_RIGHT);
			}
		});

		child.setTag(ll_baoyan_pic.getChildCount() - 1);

		iv_isselect.setTag(ll_baoyan_pic.getChildCount() - 1);
		if (path.startsWith("http")) {
			bitmapUtils.display(iv, path);
			iv_delete.setVisibility(View.VISIBLE);

		} else {
			ImageLoader.getInstance().displayImage(
					"file://" + path, iv);
			iv_delete.setVisibility(View.GONE);
		}
		ll_baoyan_pic.addView(child, params);
		handler.post(new Runnable() {
			@Override
			public void run() {

				hsv_baoyan_pic.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});

		// This overwrites the tag set above. The final tag is this picture's index in picList, for
		// example 0 for the first picture.
		child.setTag(picList.size() - 1);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PicFullScreenShowActivity.class);
					Bundle bundle = new Bundle();
					// Only this one picture is passed, so the viewer always starts at index 0.
					ArrayList<String> lst = new ArrayList<String>();
					lst.add(file.mime);
					bundle.putSerializable("imgPath", lst);
					bundle.putInt("startIndex", 0);
					UtilLog.e("tag", "点击的位置" + 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

		child.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// Returning true consumes the long press, so the click handler does not also open
				// the full-screen view. The archive dialog only appears for files that have a
				// template_type_id, and it appends "/branch_subitem_name" when that field is
				// present.
				final int index = (Integer) v.getTag();

				if (!StringUtil
						.isNullOrEmpty(file.template_type_id)) {
					if (!StringUtil
							.isNullOrEmpty(file.branch_subitem_name)) {
						Util.showTextDialog(
								context,
								"归档信息",
								file.template_type_name
										+ "/"
										+ file.branch_subitem_name);
					} else {
						Util.showTextDialog(context, "归档信息",
								file.template_type_name);
					}
				}
				return true;
			}
		});
	}


	@Override
	public void onReloadClick() {
		getData(false);
		super.onReloadClick();
	}

	/**
	 * 获取数据的方法
	 */

	private void getData(boolean isGoWeb) {

		loadStart();

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();

		HashMap<String, String> map = new HashMap<String, String>();
		params.addHeader("Authorization", SpUtils.getInstance(
				getApplicationContext()).get("token", null));
		Gson gson = new Gson();
		String url = ConstantUtils.getTaskResult;
		params.addQueryStringParameter("inspect_alone", "1");
		params.addQueryStringParameter("project_task_id", project_task_id);
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						loadNonet();
						UtilLog.e("tag", "上传的获取接口返回的数据失败" + msg);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tag", responseInfo.result.toString());

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", responseInfo.result);

							// Success is the string "200". msg is itself a JSON string whose
							// "task" field holds the MyTaskUploadResult, and any other errcode
							// shows the no-network state.
							if (errcode.equals("200")) {

								loadSuccess();
								JSONObject jsonObject2 = new JSONObject(msg);
								String record = jsonObject2.getString("task");

								myTaskUploadResult = JsonUtils.ToGson(record,
										MyTaskUploadResult.class);
								initPage();
							} else {

								loadNonet();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private String zhuzerenUserId="";

}
