package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetPhoneMeetings;
import com.mellania.ejianli.bean.GetPhoneMeetings.Meet;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已删除会议列表
 */
public class MeetDelListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

	private SuperRecyclerView super_recycler_view;
	private int meeting_belong = 0; // 会议类别
	private List<Meet> meetings = new ArrayList<>();
	private int pageIndex = 0; // 当前页码
	private int pageSize = 20;  // 每页请求数量
	private GetPhoneMeetings getPhoneMeetings;
	private MeetAdapter meetAdapter;
	private String token;
	private String project_group_id;
	private String userId;
	private TextView tvTitle;
	private ImageView ivBack;
	private int type = -1; // 1:监理例会,2:专题会,3,项目例会,4,讨论会,5其他, 6风险评估会
	private boolean isFirst=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_meeting_delete,R.id.ll_top,R.id.super_recycler_view);

		// The transparent status bar is applied only on API 21 and above.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		bindItent();
		bindView();
		bindListener();
		getData();
	}

	private void bindView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
	}

	private void bindItent() {
		Intent intent = getIntent();
		// Token, project group and user id come from shared preferences. The intent supplies only
		// meeting_belong and type, and each keeps its default when the extra is absent.
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		userId = SpUtils.getInstance(context).get("user_id", null);
		meeting_belong = intent.getIntExtra("meeting_belong", meeting_belong);
		type = intent.getIntExtra("type", type);
	}

	private void getData() {

		// Pages are counted from 1. The counter moves forward before the request, so a refresh
		// (which resets it to 0) asks for page 1, and each scroll request asks for the next page.
		pageIndex++;
		// The loading view is shown only for the very first request; refreshes and later pages use
		// the list's own indicators.
		if(isFirst){
			loadStart();
			isFirst=false;
		}
		String urlPath = ConstantUtils.getPhoneMeetings;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("meeting_belong", String.valueOf(meeting_belong));
		params.addQueryStringParameter("query", "1");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("deleted", "1");

		httpUtils.send(HttpRequest.HttpMethod.GET, urlPath, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getPhoneMeetings", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					// A successful HTTP call can still report an error in its body. Only errcode
					// "200" means msg holds the page JSON; otherwise msg is the error text.
					if (errcode.equals("200")) {

						getPhoneMeetings = JsonUtils.ToGson(msg, GetPhoneMeetings.class);

						// A total of zero shows the empty state instead of a list.
						if (getPhoneMeetings.totalRecorder >0) {
							loadSuccess();
							// Page 1 replaces the whole list and installs a new adapter. The
							// adapter reads the meetings field on every call, so pointing the
							// field at the server's list is enough. Later pages are appended and
							// only trigger a notify.
							if (pageIndex == 1) {
								meetings.clear();
								meetings = getPhoneMeetings.meetings;
								meetAdapter = new MeetAdapter();
								super_recycler_view.setAdapter(meetAdapter);
								super_recycler_view.setLoadingMore(false);
							} else {
								if (getPhoneMeetings.meetings != null) {
									meetings.addAll(getPhoneMeetings.meetings);
								}
								meetAdapter.notifyDataSetChanged();
							}
						}else{
							loadNoData();
						}
					}else {
						// Only a failed first page swaps the screen to the no-network view. A
						// failed later page keeps the rows already loaded and shows a toast.
						if (pageIndex == 1) {
							loadNonet();
						}else {
							ToastUtils.shortgmsg(context, "请求失败" + msg);
						}
						// Take back the step made at the start of getData, so the next refresh or
						// scroll asks for this same page again.
						pageIndex--;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("getPhoneMeetings", s.toString());
				if (pageIndex==1) {
					loadNonet();
				}else {
					ToastUtils.shortgmsg(context, "请求失败,请检查网络");
				}
				// Same rollback as for an error reply: the page that failed is asked for again
				// next time.
				pageIndex--;
			}

		});
	}
	private void bindListener() {
		//返回
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R
				.color.bg_red, R.color.bg_red);
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
		super_recycler_view.setRefreshListener(this);
		super_recycler_view.setOnMoreListener(this);
		super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(context, MeetDetail.class);
				intent.putExtra("MeetingId", meetings.get(position).meeting_id);
				intent.putExtra("meeting_belong", meeting_belong);
				intent.putExtra("is_confirmed", meetings.get(position).confirmed);
				startActivity(intent);
			}

			@Override
			public void onLongClick(View view, final int position) {
				Meet meet = meetings.get(position);
				// 只有发起人或创建人可以恢复
				if (userId.equals(meet.organizer) || userId.equals(meet.create_user)) {
					Util.showDialog(context, "是否恢复会议？", "否", "是", null, new DialogButtonOnClickListener() {
						@Override
						public void onClick(View view) {

							restoreMeet(meetings.get(position).meeting_id, position);
						}
					});
				}
			}

		}));
	} 



	/**
	 * 恢复会议
	 */
	private void restoreMeet(String meetId, final int position) {

		String urlpath = ConstantUtils.restoreMeeting;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		// The request body is the JSON object {"meeting_id": id}, sent with PUT.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("meeting_id", meetId );
		Util.printMap(map);

		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		httpUtils.send(HttpRequest.HttpMethod.PUT, urlpath, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {

				Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {

					Log.e("TAG", responseInfo.result.toString());

					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if(errcode.equals("200")) {
						// RESULT_OK is set only when the restored meeting's type text equals the
						// type this screen was opened with (e.g. "2" and 2). With the default of
						// -1 no meeting matches, so no result is set.
						if (meetings.get(position).type.equals(type+"")){
							setResult(RESULT_OK);
						}
						// The row is removed locally only after the server confirms the restore,
						// at the position captured when it was long-pressed.
						meetings.remove(position);
						meetAdapter.notifyItemRemoved(position);
					}else {
						ToastUtils.centermsg(activity, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}



	@Override
	public void onRefresh() {
		// Reset to 0 so getData's increment asks for page 1 and rebuilds the list.
		pageIndex=0;
		getData();
	}

	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
		super_recycler_view.getMoreProgressView().setVisibility(View.GONE);

		// More pages are asked for only while fewer rows are held than the server's total. For
		// example, with totalRecorder 45 and pageSize 20, pages 1 and 2 give 40 rows, so page 3 is
		// fetched; at 45 rows nothing more is requested.
		if (meetings.size() < getPhoneMeetings.totalRecorder) {
			getData();
		}
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_meet_number;
		public TextView tv_meet_title;
		public TextView tv_meet_type;
		public TextView tv_meet_confirmed;
		public TextView tv_meet_address;
		public TextView tv_meet_start_time;

		public LocalViewHolder(View itemView) {
			super(itemView);
			tv_meet_number = (TextView) itemView.findViewById(R.id.tv_meet_number);
			tv_meet_title = (TextView) itemView.findViewById(R.id.tv_meet_title);
			tv_meet_type = (TextView) itemView.findViewById(R.id.tv_meet_type);
			tv_meet_confirmed = (TextView) itemView.findViewById(R.id.tv_meet_confirmed);
			tv_meet_address = (TextView) itemView.findViewById(R.id.tv_meet_address);
			tv_meet_start_time = (TextView) itemView.findViewById(R.id.tv_meet_start_time);
		}
	}

	class MeetAdapter extends RecyclerView.Adapter<LocalViewHolder> {
		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_new_meet_list, null);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder localViewHolder, int i) {

			// Type codes "1" to "6" map to the labels listed at the type field; any other code
			// leaves the label empty.
			if (meetings.get(i).type.equals("1")) {
				localViewHolder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_green));
				localViewHolder.tv_meet_type.setText("监理例会");
			} else if (meetings.get(i).type.equals("2")) {
				localViewHolder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_blue));
				localViewHolder.tv_meet_type.setText("专题会");
			} else if (meetings.get(i).type.equals("3")) {
				localViewHolder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
				localViewHolder.tv_meet_type.setText("项目例会");
			} else if (meetings.get(i).type.equals("4")) {
				localViewHolder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
				localViewHolder.tv_meet_type.setText("讨论会");
			} else if (meetings.get(i).type.equals("5")) {
				localViewHolder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_violet));
				localViewHolder.tv_meet_type.setText("其他");
			} else if (meetings.get(i).type.equals("6")) {
				localViewHolder.tv_meet_type.setBackgroundColor(getResources().getColor(R.color.bg_orange));
				localViewHolder.tv_meet_type.setText("风险评估会");
			} else {
				localViewHolder.tv_meet_type.setText("");
			}

			// A meeting with no title shows its room name instead.
			if (!TextUtils.isEmpty(meetings.get(i).title)) {
				localViewHolder.tv_meet_title.setText(meetings.get(i).title);
			} else {
				localViewHolder.tv_meet_title.setText(meetings.get(i).room_name);
			}

			// confirmed "0" is shown as unfinished and "1" as finished.
			if (meetings.get(i).confirmed.equals("0")) {
				localViewHolder.tv_meet_confirmed.setText("未完成");
				localViewHolder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color.font_red));
			} else if (meetings.get(i).confirmed.equals("1")) {
				localViewHolder.tv_meet_confirmed.setText("已完成");
				localViewHolder.tv_meet_confirmed.setTextColor(getResources().getColor(R.color.bg_blue_light));
			}

			localViewHolder.tv_meet_address.setText(meetings.get(i).address);

			// A missing start time clears the field, because view holders are reused across rows.
			if (meetings.get(i).start_time!= null) {
				localViewHolder.tv_meet_start_time.setText(TimeTools.parseTime(meetings.get(i).start_time,
						TimeTools.BAR_YMD_HM));
			} else {
				localViewHolder.tv_meet_start_time.setText("");
			}
		}

		@Override
		public int getItemCount() {
			return meetings.size();
		}
	}

}
