package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmBBSLists;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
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

public class BbsMainActivity extends BaseActivity {

	private LinearLayout ll_title;
	private LinearLayout ll_back;
	private ImageView iv_add_bbs;
	private ImageView iv_my_bbs;
	private LinearLayout ll_content;
	private TextView tv_time_sort;
	private ImageView iv_time_up;
	private ImageView iv_time_down;
	private TextView tv_heat_sort;
	private ImageView iv_heat_up;
	private ImageView iv_heat_down;
	private ImageView iv_bbs_search;
	private XListView xlv_bbs;
	private TextView tv_cur_pager;
	private TextView tv_all_pager;
	private String type = "1";
	private String file_id;
	private String file_name;
	private String sm_id;
	private String sm_name;
	private String order_by = "2";
	private int pageSize = 20;
	private int pageIndex = 1;
	private String token;
	private String project_group_id;
	private List<GetSmBBSLists.Post> posts = new ArrayList<GetSmBBSLists.Post>();
	private BbsListAdapter bbsListAdapter;
	private String file_type;
	private String module_id;
	private int mFileModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_bbs_main, R.id.ll_title, R.id.ll_content);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void initData() {
		sortSelector(iv_time_down);
		tv_time_sort.setTextColor(getResources().getColor(R.color.font_red));
		tv_heat_sort.setTextColor(getResources().getColor(R.color.font_black));
		// The current/all tabs are hidden when there is neither a file nor an sm to filter by. In
		// that case only type "1" is reachable from the UI.
		if (file_id == null && sm_id == null) {
			tv_cur_pager.setVisibility(View.GONE);
			tv_all_pager.setVisibility(View.GONE);
		} else {
			tv_cur_pager.setVisibility(View.VISIBLE);
			tv_cur_pager.setTextColor(getResources().getColor(R.color.font_red));
		}
	}

	/**
	 * Clears all four arrows before selecting one, so exactly one is selected at a time. The sort
	 * toggles in onClick depend on this.
	 */
	private void sortSelector(ImageView view) {
		iv_time_up.setSelected(false);
		iv_time_down.setSelected(false);
		iv_heat_up.setSelected(false);
		iv_heat_down.setSelected(false);
		view.setSelected(true);
	}

	private void getData() {
		String url = ConstantUtils.getSmBBSLists;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("file_module", mFileModule + "");
		if (!StringUtil.isNullOrEmpty(module_id)) {
			params.addQueryStringParameter("module_id", module_id);
		}
		// With type "1", file_id and sm_id are never sent, even when the screen was opened for a
		// file or sm.
		if (!type.equals("1")) {
			if (file_id != null) {
				params.addQueryStringParameter("file_id", file_id);
			}
			if (sm_id != null) {
				params.addQueryStringParameter("sm_id", sm_id);
			}

		}
		params.addQueryStringParameter("order_by", order_by);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
		// The progress dialog is created on every call but shown only for the first page.
		// Load-more relies on the list's own footer instead.
		if (pageIndex == 1) {
			dialog.show();
		}
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadSuccess();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				UtilLog.i("tag", info.result.toString());
				try {
					JSONObject object = new JSONObject(info.result.toString());
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode is compared as a string. On "200", msg holds the JSON payload to
					// parse; otherwise it is shown to the user as text.
					if (errcode.equals("200")) {
						GetSmBBSLists bbsLists = JsonUtils.ToGson(msg, GetSmBBSLists.class);
						if (bbsLists != null && bbsLists.posts != null && bbsLists.posts.size() != 0) {
							if (pageIndex == 1) {
								// Page 1 replaces the list object itself and builds a fresh
								// adapter. The adapter reads the posts field on every call, so
								// later pages must append to this same list.
								posts = bbsLists.posts;
								bbsListAdapter = new BbsListAdapter();
								xlv_bbs.setAdapter(bbsListAdapter);
							} else {
								posts.addAll(bbsLists.posts);
								bbsListAdapter.notifyDataSetChanged();
							}
							// pageIndex is both the page just requested and the next page to ask
							// for. It only advances after a non-empty page when more pages remain,
							// so onLoadMore re-sends it unchanged, and a failed or empty load
							// retries the same page.
							if (pageIndex < bbsLists.totalPage) {
								pageIndex++;
								xlv_bbs.setPullLoadEnable(true);
							} else {
								xlv_bbs.setPullLoadEnable(false);
							}
							xlv_bbs.stopLoadMore();
							xlv_bbs.stopRefresh();
						} else {
							// An empty result on page 1 shows the no-data view. On later pages the
							// server message is shown as a toast.
							if (pageIndex == 1) {
								posts.clear();
								xlv_bbs.setAdapter(bbsListAdapter);
								loadNoData();
							} else {
								ToastUtils.imgmsg(context, msg, false);
							}
							xlv_bbs.stopLoadMore();
							xlv_bbs.stopRefresh();
						}
					} else {
						if (pageIndex == 1) {
							loadNoData();
						} else {
							ToastUtils.imgmsg(context, msg, false);
						}
						xlv_bbs.stopLoadMore();
						xlv_bbs.stopRefresh();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Same split as for empty results: the full no-network view only for page 1, a
				// toast when a later page fails.
				if (pageIndex == 1) {
					loadNonet();
				} else {
					ToastUtils.imgmsg(context, "请检查网络", false);
				}
				xlv_bbs.stopLoadMore();
				xlv_bbs.stopRefresh();
			}
		});
	}

	private void bindListener() {
		ll_back.setOnClickListener(this);
		iv_add_bbs.setOnClickListener(this);
		iv_my_bbs.setOnClickListener(this);
		tv_time_sort.setOnClickListener(this);
		tv_heat_sort.setOnClickListener(this);
		tv_cur_pager.setOnClickListener(this);
		tv_all_pager.setOnClickListener(this);
		iv_bbs_search.setOnClickListener(this);
		xlv_bbs.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts from page 1. onLoadMore leaves pageIndex as the last
				// success set it.
				pageIndex = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});

		xlv_bbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	private final int ADD_BBS = 1;
	private final int DELETE_BBS = 2;
	private final int BBS_DETAIL = 3;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_add_bbs:
			Intent intent = new Intent(context, AddBbsActivity.class);
			intent.putExtra("file_type", file_type);
			intent.putExtra("module_id", module_id);
			intent.putExtra("file_module", mFileModule);
			if (sm_id != null) {
				intent.putExtra("sm_name", sm_name);
				intent.putExtra("sm_id", sm_id);
				if (file_id != null) {
					intent.putExtra("file_id", file_id);
				}
				if (file_name != null) {
					intent.putExtra("file_name", file_name);
				}
			}
			// putExtra overwrites an existing key, so when sm_id is also set, file_id and
			// file_name end up with the same values as in the block above.
			if (file_id != null) {
				intent.putExtra("file_id", file_id);
				if (file_name != null) {
					intent.putExtra("file_name", file_name);
				}
			}
			startActivityForResult(intent, ADD_BBS);
			break;
		case R.id.iv_my_bbs:
			Intent intent1 = new Intent(context, MyBBSMainActivity.class);
			intent1.putExtra("file_type", file_type);
			intent1.putExtra("file_module", mFileModule);
			intent1.putExtra("module_id", module_id);
			startActivity(intent1);
			break;
		case R.id.tv_time_sort:
			tv_time_sort.setTextColor(getResources().getColor(R.color.font_red));
			tv_heat_sort.setTextColor(getResources().getColor(R.color.font_black));
			// The selected arrow is the only record of the current direction. Each tap flips it:
			// time uses "1"/"2" and heat uses "3"/"4", and a change of sort restarts from page 1.
			if (iv_time_up.isSelected()) {
				sortSelector(iv_time_down);
				order_by = "2";
			} else {
				sortSelector(iv_time_up);
				order_by = "1";
			}
			pageIndex = 1;
			getData();
			break;
		case R.id.tv_heat_sort:
			tv_heat_sort.setTextColor(getResources().getColor(R.color.font_red));
			tv_time_sort.setTextColor(getResources().getColor(R.color.font_black));
			if (iv_heat_up.isSelected()) {
				sortSelector(iv_heat_down);
				order_by = "4";
			} else {
				sortSelector(iv_heat_up);
				order_by = "3";
			}
			pageIndex = 1;
			getData();
			break;
		// file_id wins over sm_id: with both present type becomes "2", with only sm_id "3", with
		// neither "1". Every branch also resets to page 1 and the default time order "2".
		case R.id.tv_cur_pager:
			if (file_id != null) {
				type = "2";
				tv_cur_pager.setTextColor(getResources().getColor(R.color.font_red));
				tv_all_pager.setTextColor(getResources().getColor(R.color.font_black));
			} else if (sm_id != null) {
				type = "3";
				tv_cur_pager.setTextColor(getResources().getColor(R.color.font_red));
				tv_all_pager.setTextColor(getResources().getColor(R.color.font_black));
			} else {
				type = "1";
				tv_cur_pager.setTextColor(getResources().getColor(R.color.font_black));
				tv_all_pager.setTextColor(getResources().getColor(R.color.font_red));
			}
			pageIndex = 1;
			sortSelector(iv_time_down);
			order_by = "2";
			getData();
			break;
		case R.id.tv_all_pager:
			tv_cur_pager.setTextColor(getResources().getColor(R.color.font_black));
			tv_all_pager.setTextColor(getResources().getColor(R.color.font_red));
			pageIndex = 1;
			type = "1";
			sortSelector(iv_time_down);
			order_by = "2";
			getData();
			break;
		case R.id.iv_bbs_search:
			Intent intent2 = new Intent(context, BbsSearchActivity.class);
			intent2.putExtra("type", "1");
			intent2.putExtra("file_type", file_type);
			intent2.putExtra("file_module", mFileModule);
			intent2.putExtra("module_id", module_id);
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload. BBS_DETAIL results fall through the switch without any
		// action.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_BBS:
				pageIndex = 1;
				getData();
				break;
			case DELETE_BBS:
				// data is read without a null check, so a DELETE_BBS result with RESULT_OK must
				// carry an Intent. The list reloads only when "delete" is true.
				if (data.getBooleanExtra("delete", false)) {
					pageIndex = 1;
					getData();
				}
				break;
			}
		}

	}

	private void bindViews() {
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		iv_add_bbs = (ImageView) findViewById(R.id.iv_add_bbs);
		iv_my_bbs = (ImageView) findViewById(R.id.iv_my_bbs);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_time_sort = (TextView) findViewById(R.id.tv_time_sort);
		iv_time_up = (ImageView) findViewById(R.id.iv_time_up);
		iv_time_down = (ImageView) findViewById(R.id.iv_time_down);
		tv_heat_sort = (TextView) findViewById(R.id.tv_heat_sort);
		iv_heat_up = (ImageView) findViewById(R.id.iv_heat_up);
		iv_heat_down = (ImageView) findViewById(R.id.iv_heat_down);
		iv_bbs_search = (ImageView) findViewById(R.id.iv_bbs_search);
		xlv_bbs = (XListView) findViewById(R.id.xlv_bbs);
		tv_cur_pager = (TextView) findViewById(R.id.tv_cur_pager);
		tv_all_pager = (TextView) findViewById(R.id.tv_all_pager);
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		file_id = intent.getStringExtra("file_id");
		file_name = intent.getStringExtra("file_name");
		sm_id = intent.getStringExtra("sm_id");
		sm_name = intent.getStringExtra("sm_name");
		file_type = intent.getStringExtra("file_type");
		module_id = intent.getStringExtra("module_id");
		// A missing "type" extra means the unfiltered list "1". A missing file_module is sent as
		// "0".
		if (type == null) {
			type = "1";
		}
		mFileModule = intent.getIntExtra("file_module", 0);
	}

	static class ViewHolder {
		public TextView tv_node_name;
		public TextView tv_post_name;
		public TextView tv_plan_name;
		public CircleImageView iv_user_pic;
		public TextView tv_user_name;
		public TextView tv_insert_time;
		public TextView tv_post_content;
		public ImageView iv_first_mime;
		public TextView tv_viewed_number;
		public ImageView iv_prais_number;
		public TextView tv_prais_number;
		public ImageView iv_reply_number;
		public TextView tv_reply_number;
		public LinearLayout ll_plan;
		public LinearLayout ll_node;
		public LinearLayout ll_content;
	}

	/**
	 * Adapter over the activity's posts field. Rows are recycled through ViewHolder tags.
	 */
	private class BbsListAdapter extends BaseAdapter {

		BitmapUtils bitmapUtils = new BitmapUtils(context);

		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public Object getItem(int position) {
			return posts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot be used to tell posts apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_bbs_list, null);
				holder.tv_post_name = (TextView) convertView.findViewById(R.id.tv_post_name);
				holder.iv_user_pic = (CircleImageView) convertView.findViewById(R.id.iv_user_pic);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.tv_insert_time = (TextView) convertView.findViewById(R.id.tv_insert_time);
				holder.tv_post_content = (TextView) convertView.findViewById(R.id.tv_post_content);
				holder.iv_first_mime = (ImageView) convertView.findViewById(R.id.iv_first_mime);
				holder.tv_viewed_number = (TextView) convertView.findViewById(R.id.tv_viewed_number);
				holder.iv_prais_number = (ImageView) convertView.findViewById(R.id.iv_prais_number);
				holder.tv_prais_number = (TextView) convertView.findViewById(R.id.tv_prais_number);
				holder.iv_reply_number = (ImageView) convertView.findViewById(R.id.iv_reply_number);
				holder.tv_reply_number = (TextView) convertView.findViewById(R.id.tv_reply_number);
				holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				holder.tv_node_name = (TextView) convertView.findViewById(R.id.tv_node_name);
				holder.tv_plan_name = (TextView) convertView.findViewById(R.id.tv_plan_name);
				holder.ll_plan = (LinearLayout) convertView.findViewById(R.id.ll_plan);
				holder.ll_node = (LinearLayout) convertView.findViewById(R.id.ll_node);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_post_name.setText(posts.get(position).post_name);
			// One BitmapUtils serves both the avatar and the first attachment image, and the image
			// block further down changes its defaults. The avatar defaults must therefore be set
			// again on every row before its display call.
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(holder.iv_user_pic, posts.get(position).user_pic);
			holder.tv_user_name.setText(posts.get(position).user_name);
			if (posts.get(position).insert_time != null) {
				holder.tv_insert_time.setText(TimeTools.parseTime(posts.get(position).insert_time, TimeTools.BAR_YMD_HM));
			} else {
				holder.tv_insert_time.setText("");
			}
			holder.tv_post_content.setText(posts.get(position).post_content);
			// Counts are int fields, so zero prints as "0" through either branch below.
			holder.tv_viewed_number.setText("浏览" + posts.get(position).viewed_number + "次");
			if (posts.get(position).prais_number != 0) {
				holder.tv_prais_number.setText(posts.get(position).prais_number + "");
			} else {
				holder.tv_prais_number.setText("0");
			}
			if (posts.get(position).reply_number != 0) {
				holder.tv_reply_number.setText(posts.get(position).reply_number + "");
			} else {
				holder.tv_reply_number.setText("0");
			}
			// Plan and node rows are hidden for null or empty names. A recycled row would
			// otherwise keep the previous post's visibility.
			if (posts.get(position).file_name != null && !posts.get(position).file_name.equals("")) {
				holder.tv_plan_name.setText(posts.get(position).file_name);
				holder.ll_plan.setVisibility(View.VISIBLE);
			} else {
				holder.ll_plan.setVisibility(View.GONE);
			}
			if (posts.get(position).node_name != null && !posts.get(position).node_name.equals("")) {
				holder.tv_node_name.setText(posts.get(position).node_name);
				holder.ll_node.setVisibility(View.VISIBLE);
			} else {
				holder.ll_node.setVisibility(View.GONE);
			}
			if (posts.get(position).mimes != null && posts.get(position).mimes.size() > 0) {
				// Set before this display call so a missing attachment shows the loading
				// placeholder instead of the avatar placeholder.
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
				bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
				bitmapUtils.display(holder.iv_first_mime, posts.get(position).mimes.get(0).mime);
				holder.iv_first_mime.setVisibility(View.VISIBLE);
			} else {
				holder.iv_first_mime.setVisibility(View.GONE);
			}
			holder.iv_prais_number.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			holder.ll_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured as final, so the post is read from posts when the row
					// is tapped, not when the view was bound.
					Intent intent = new Intent(context, BbsDetailActivity.class);
					intent.putExtra("bbs_id", posts.get(position).bbs_id);
					startActivityForResult(intent, BBS_DETAIL);
				}
			});
			return convertView;
		}

	}
}
