package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmBBSLists;
import com.mellania.ejianli.bean.SearchSmFile;
import com.mellania.ejianli.bean.SearchSmNode;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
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

/**
 * Search screen with three modes picked by the "type" extra: "1" posts, "2" nodes, "3" plans. Node
 * and plan picks go back to the caller through setResult; a post opens its detail screen.
 */
public class BbsSearchActivity extends BaseActivity {
	private ListView lv_bbs_search;
	private String type;
	private String file_id;
	private String file_type;
	private String module_id;
	private EditText et_search_bbs_node;
	private TextView tv_bbs_search;
	private String token;
	private PlanAdapter planAdapter;
	private int mFileModule;
	private String project_group_id;// 项目群id
	private List<SearchSmFile.Result> results = new ArrayList<SearchSmFile.Result>();
	private List<com.mellania.ejianli.bean.SearchSmNode.Result> nodeResults = new ArrayList<com.mellania.ejianli.bean.SearchSmNode.Result>();
	private NodeAdapter nodeAdapter;
	private BbsListAdapter bbsListAdapter;
	List<GetSmBBSLists.Post> posts = new ArrayList<GetSmBBSLists.Post>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_bbs_search);

		// Order matters: initData reads type, set by fetchIntent, and bindListener and initData
		// use the views found by bindViews.
		fetchIntent();
		bindViews();
		bindListener();
		initData();
	}

	/**
	 * The type extra must be present, since equals is called on it. A value other than "1", "2" or
	 * "3" sets no adapter and no title.
	 */
	private void initData() {
		if (type.equals("2")) {
			setBaseTitle("搜索节点");
			nodeAdapter = new NodeAdapter();
			lv_bbs_search.setAdapter(nodeAdapter);
		} else if (type.equals("3")) {
			setBaseTitle("搜索计划");
			planAdapter = new PlanAdapter();
			lv_bbs_search.setAdapter(planAdapter);
		} else if (type.equals("1")) {
			setBaseTitle("搜索帖子");
			bbsListAdapter = new BbsListAdapter();
			lv_bbs_search.setAdapter(bbsListAdapter);
		}
	}

	private void bindListener() {
		tv_bbs_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text in node or plan mode still searches, just without a name filter. Post
				// mode refuses empty text.
				if (type.equals("2")) {
					if (!StringUtil.isNullOrEmpty(et_search_bbs_node.getText().toString().trim())) {
						searchSmNode(file_id, et_search_bbs_node.getText().toString().trim());
					} else {
						searchSmNode(file_id, "");
					}
				} else if (type.equals("3")) {
					if (!StringUtil.isNullOrEmpty(et_search_bbs_node.getText().toString().trim())) {
						searchSmFile(et_search_bbs_node.getText().toString().trim());
					} else {
						searchSmFile("");
					}
				} else if (type.equals("1")) {
					if (!StringUtil.isNullOrEmpty(et_search_bbs_node.getText().toString().trim())) {
						searchSmBBS(et_search_bbs_node.getText().toString().trim());
					} else {
						ToastUtils.shortgmsg(context, "搜索内容不能为空");
					}
				}
			}
		});
	}

	// 搜索节点的网络请求
	private void searchSmNode(String file_id, String name) {
		// Lists the nodes of one file. The name filter is added only when non-empty, so "" asks
		// for every node of file_id.
		String url = ConstantUtils.searchSmNode;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("file_id", file_id);
		if (name != null && !name.equals("")) {
			params.addQueryStringParameter("name", name);
		}
		UtilLog.i("tag", file_id + "--" + name);
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Called before the body is parsed, so loading ends even on a server error or bad
				// JSON.
				loadSuccess();
				UtilLog.i("tag", responseInfo.result.toString());

				try {
					JSONObject jb = new JSONObject(responseInfo.result.toString());
					// On errcode "200", msg is a JSON string holding the payload. Otherwise msg is
					// text shown to the user.
					String errcode = jb.getString("errcode");
					String msg = jb.getString("msg");
					if (errcode.equals("200")) {
						SearchSmNode result2 = JsonUtils.ToGson(msg, SearchSmNode.class);
						if (result2.results != null && result2.results.size() > 0) {
							// The field is replaced, not filled. The adapter reads nodeResults on
							// every call, so notifying is enough.
							nodeResults = result2.results;
							nodeAdapter.notifyDataSetChanged();
						} else {
							// Clearing keeps earlier results from showing under the "no data"
							// toast.
							nodeResults.clear();
							nodeAdapter.notifyDataSetChanged();
							ToastUtils.imgmsg(BbsSearchActivity.this.context, "没有数据", false);
						}
					} else {
						ToastUtils.imgmsg(BbsSearchActivity.this.context, msg, false);
					}

				} catch (JSONException e) {
					// A parse error is only logged, and the list keeps its earlier contents.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On network failure the previous results stay on screen.
				ToastUtils.imgmsg(BbsSearchActivity.this.context, "请检查网络", false);
			}
		});

	}

	// 搜索计划的网络请求
	private void searchSmFile(String name) {
		// Lists plans in the current project group, filtered by file_type and file_module, plus
		// name when given.
		String url = ConstantUtils.searchSmFile;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("file_type", file_type);
		params.addQueryStringParameter("file_module", mFileModule + "");
		if (name != null && !name.equals("")) {
			params.addQueryStringParameter("name", name);
		}
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.i("tag", responseInfo.result.toString());

				try {
					JSONObject jb = new JSONObject(responseInfo.result.toString());
					String errcode = jb.getString("errcode");
					String msg = jb.getString("msg");
					if (errcode.equals("200")) {
						SearchSmFile result2 = JsonUtils.ToGson(msg, SearchSmFile.class);
						if (result2.results != null && result2.results.size() > 0) {
							results = result2.results;
							planAdapter.notifyDataSetChanged();
						} else {
							results.clear();
							planAdapter.notifyDataSetChanged();
							ToastUtils.imgmsg(BbsSearchActivity.this.context, "没有数据", false);
						}
					} else {
						ToastUtils.imgmsg(BbsSearchActivity.this.context, msg, false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.imgmsg(BbsSearchActivity.this.context, "请检查网络", false);
			}
		});
	}

	// 搜索帖子的网络请求
	private void searchSmBBS(String post_name) {
		// Searches posts. module_id is sent only when non-empty. post_name is always non-empty
		// here, because the click handler blocks empty text.
		String url = ConstantUtils.searchSmBBS;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("file_module", mFileModule + "");
		if (post_name != null && !post_name.equals("")) {
			params.addQueryStringParameter("post_name", post_name);
		}
		if (!StringUtil.isNullOrEmpty(module_id)) {
			params.addQueryStringParameter("module_id", module_id);
		}
		params.addQueryStringParameter("file_type", file_type);

		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.i("tag", responseInfo.result.toString());

				try {
					JSONObject jb = new JSONObject(responseInfo.result.toString());
					String errcode = jb.getString("errcode");
					String msg = jb.getString("msg");
					if (errcode.equals("200")) {
						GetSmBBSLists result2 = JsonUtils.ToGson(msg, GetSmBBSLists.class);
						if (result2.posts != null && result2.posts.size() > 0) {
							posts = result2.posts;
							bbsListAdapter.notifyDataSetChanged();
						} else {
							posts.clear();
							bbsListAdapter.notifyDataSetChanged();
							ToastUtils.imgmsg(BbsSearchActivity.this.context, "没有数据", false);
						}
					} else {
						ToastUtils.imgmsg(BbsSearchActivity.this.context, msg, false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.imgmsg(BbsSearchActivity.this.context, "请检查网络", false);
			}
		});

	}

	private void bindViews() {
		et_search_bbs_node = (EditText) findViewById(R.id.et_search_bbs_node);
		tv_bbs_search = (TextView) findViewById(R.id.tv_bbs_search);
		lv_bbs_search = (ListView) findViewById(R.id.lv_bbs_search);
	}

	/**
	 * token and project_group_id come from shared preferences, not the intent, and may be null.
	 * file_module defaults to 0 when absent.
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		file_id = intent.getStringExtra("file_id");
		file_type = intent.getStringExtra("file_type");
		module_id = intent.getStringExtra("module_id");
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		mFileModule = intent.getIntExtra("file_module", 0);
	}

	/**
	 * 节点计划的viewholder
	 * 
	 * 
	 */

	static class NoderViewHolder {
		public ImageView iv_pb_task;
		public TextView tv_sb_progress;
		public TextView tv_task_status;
		public TextView tv_day;
		public TextView tv_actual_start_time;
		public TextView tv_actual_end_time;
		public TextView tv_expect_start_time;
		public TextView tv_expect_end_time;
		public ImageView iv_task_list;
		public ImageView iv_menu;
		public SeekBar sb_plan;
		public TextView tv_type;
		public TextView tv_rely_on;
		public TextView tv_cycle;
		public View v_point;
		public TextView tv_task_name;
		public LinearLayout ll_item_content;
		public LinearLayout ll_node;
	}

	// 计划的ViewHolder
	static class ViewHolder {
		public TextView tv_plan_name;
	}

	// 数据适配器
	private class PlanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_plan_name, null);
				holder.tv_plan_name = (TextView) convertView.findViewById(R.id.tv_plan_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_plan_name.setText(results.get(position).file_name);
			holder.tv_plan_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The launching intent is reused as the result. The caller gets its own extras
					// back, with file_id replaced and file_name added.
					Intent intent = getIntent();
					intent.putExtra("file_id", results.get(position).file_id);
					intent.putExtra("file_name", results.get(position).file_name);
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			return convertView;
		}

	}

	/**
	 * Rows for node search, built from item_search_node and reused through NoderViewHolder.
	 */
	private class NodeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return nodeResults.size();
		}

		@Override
		public Object getItem(int position) {
			return nodeResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			NoderViewHolder holder;
			if (convertView == null) {
				holder = new NoderViewHolder();
				convertView = View.inflate(context, R.layout.item_search_node, null);
				holder.tv_expect_start_time = (TextView) convertView.findViewById(R.id.tv_expect_start_time);
				holder.tv_expect_end_time = (TextView) convertView.findViewById(R.id.tv_expect_end_time);
				holder.tv_actual_end_time = (TextView) convertView.findViewById(R.id.tv_actual_end_time);

				holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);

				holder.tv_actual_start_time = (TextView) convertView.findViewById(R.id.tv_actual_start_time);
				holder.tv_actual_end_time = (TextView) convertView.findViewById(R.id.tv_actual_end_time);
				holder.tv_sb_progress = (TextView) convertView.findViewById(R.id.tv_sb_progress);
				holder.iv_pb_task = (ImageView) convertView.findViewById(R.id.iv_pb_task);
				holder.tv_task_status = (TextView) convertView.findViewById(R.id.tv_task_status);
				holder.ll_item_content = (LinearLayout) convertView.findViewById(R.id.ll_item_content);
				holder.tv_cycle = (TextView) convertView.findViewById(R.id.tv_cycle);

				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				holder.ll_node = (LinearLayout) convertView.findViewById(R.id.ll_node);
				convertView.setTag(holder);
			} else {
				holder = (NoderViewHolder) convertView.getTag();
			}

			// Looked up on every call rather than kept in the holder. It is disabled so the bar
			// shows progress and cannot be dragged.
			SeekBar sb_plan = (SeekBar) convertView.findViewById(R.id.sb_plan);
			sb_plan.setEnabled(false);
			if (nodeResults.get(position).percentage_work_complete != null) {
				// percentage_work_complete must be a whole-number string for parseInt.
				sb_plan.setProgress(Integer.parseInt(nodeResults.get(position).percentage_work_complete));
			} else {
				sb_plan.setProgress(0);
			}

			if (nodeResults.get(position).start_date != null) {
				holder.tv_expect_start_time.setText(TimeTools.parseTime(nodeResults.get(position).start_date, TimeTools.BAR_YMD));
			} else {
				holder.tv_expect_start_time.setText("");
			}

			if (nodeResults.get(position).end_date != null) {
				holder.tv_expect_end_time.setText(TimeTools.parseTime(nodeResults.get(position).end_date, TimeTools.BAR_YMD));
			} else {
				holder.tv_expect_end_time.setText("");
			}

			holder.tv_task_name.setText(nodeResults.get(position).task_name);

			if (nodeResults.get(position).actual_start != null) {
				holder.tv_actual_start_time.setText(TimeTools.parseTime(nodeResults.get(position).actual_start, TimeTools.BAR_YMD));
			} else {
				holder.tv_actual_start_time.setText("");
			}

			if (nodeResults.get(position).actual_end != null) {
				holder.tv_actual_end_time.setText(TimeTools.parseTime(nodeResults.get(position).actual_end, TimeTools.BAR_YMD));
			} else {
				holder.tv_actual_end_time.setText("");
			}

			holder.tv_sb_progress.setText(nodeResults.get(position).percentage_work_complete + "%");

			// start_date and end_date are parsed as integer seconds. The day count includes both
			// ends, e.g. a gap of 172800 gives 172800 / 86400 = 2.0, and round(2.0 + 1) = 3 days.
			// It is set only when both dates exist.
			if (nodeResults.get(position).end_date != null && nodeResults.get(position).start_date != null) {
				int end_date = Integer.parseInt(nodeResults.get(position).end_date);
				int start_date = Integer.parseInt(nodeResults.get(position).start_date);
				double l = (end_date - start_date) / (60.0 * 60.0 * 24.0);
				long cycle = Math.round(l + 1);
				holder.tv_cycle.setText(cycle + "天");
			}

			String ahead_or_lag = "";
			// ahead_or_lag: "0" not started, "1" ahead by befor_day days, "2" normal, "3" behind
			// by befor_day days. Any other value, null included, hides the icon and leaves the
			// status empty. INVISIBLE keeps the icon's space in the row.
			if (nodeResults.get(position).ahead_or_lag != null && nodeResults.get(position).ahead_or_lag.equals("0")) {
				holder.iv_pb_task.setVisibility(View.INVISIBLE);
				ahead_or_lag = "未开始";
			} else if ("1".equals(nodeResults.get(position).ahead_or_lag)) {
				ahead_or_lag = "提前" + nodeResults.get(position).befor_day + "天";
				holder.iv_pb_task.setVisibility(View.VISIBLE);
				holder.iv_pb_task.setImageDrawable(getResources().getDrawable(R.drawable.acc_plan_before));
			} else if ("2".equals(nodeResults.get(position).ahead_or_lag)) {
				holder.iv_pb_task.setVisibility(View.INVISIBLE);
				ahead_or_lag = "正常";
			} else if ("3".equals(nodeResults.get(position).ahead_or_lag)) {
				ahead_or_lag = "滞后" + nodeResults.get(position).befor_day + "天";
				holder.iv_pb_task.setVisibility(View.VISIBLE);
				holder.iv_pb_task.setImageDrawable(getResources().getDrawable(R.drawable.acc_plan_behind));
			} else {
				holder.iv_pb_task.setVisibility(View.INVISIBLE);
			}
			holder.tv_task_status.setText(ahead_or_lag);

			holder.ll_node.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same reuse as the plan pick. The result carries the incoming extras plus
					// sm_id, file_id (overwritten) and sm_name.
					Intent intent2 = getIntent();
					intent2.putExtra("sm_id", nodeResults.get(position).sm_id);
					intent2.putExtra("file_id", nodeResults.get(position).file_id);
					intent2.putExtra("sm_name", nodeResults.get(position).task_name);
					setResult(RESULT_OK, intent2);
					finish();
				}
			});

			return convertView;
		}

	}

	/**
	 * Rows for post search. One BitmapUtils per adapter serves both the avatar and the first
	 * attachment image.
	 */
	private class BbsListAdapter extends BaseAdapter {
		BitmapUtils bitmapUtils = new BitmapUtils(context);;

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
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			BbsViewHolder holder;
			if (convertView == null) {
				holder = new BbsViewHolder();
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
				holder = (BbsViewHolder) convertView.getTag();
			}
			holder.tv_post_name.setText(posts.get(position).post_name);
			// The shared BitmapUtils is set back to avatar defaults on every row, because the
			// attachment branch below switches it to the loading image. Both config calls must
			// come before display.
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
			holder.tv_viewed_number.setText("浏览" + posts.get(position).viewed_number + "次");

			// prais_number and reply_number are numbers, and zero shows as "0".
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

			// Plan and node rows are shown only for non-empty names. GONE collapses the space, and
			// each branch sets visibility so a reused row drops the last row's state.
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

			// Only the first attachment is shown, and only when the list is non-empty.
			if (posts.get(position).mimes != null && posts.get(position).mimes.size() > 0) {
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
					// Unlike plan and node picks, a post opens its detail screen and this screen
					// stays open.
					Intent intent = new Intent(context, BbsDetailActivity.class);
					intent.putExtra("bbs_id", posts.get(position).bbs_id);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * bbs的viewholder
	 * 
	 * 
	 */

	static class BbsViewHolder {
		public TextView tv_post_name;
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
		public TextView tv_node_name;
		public TextView tv_plan_name;
		public LinearLayout ll_plan;
		public LinearLayout ll_node;
		public LinearLayout ll_content;
	}
}
