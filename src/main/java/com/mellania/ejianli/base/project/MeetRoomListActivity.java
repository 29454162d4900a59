package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.MeettingRoomListInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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

/**
 * Lists a project group's meeting rooms. Data is reloaded on every resume and whenever a child
 * screen returns RESULT_OK.
 */
public class MeetRoomListActivity extends BaseActivity implements XListView.IXListViewListener {


	@BindView(R.id.iv_more)
	ImageView ivMore;
	@BindView(R.id.ll_title)
	LinearLayout llTitle;
	@BindView(R.id.ll_content)
	LinearLayout llContent;
	@BindView(R.id.ll_content_meet)
	LinearLayout llContentMeet;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.ll_base_right)
	LinearLayout llBaseRight;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_search)
	TextView tvSearch;

	private int type;
	private String project_group_id;
	private String token;
	/**
	 * Backing list for MeetAdapter. It is only replaced as a whole on a non-empty successful load,
	 * never appended to.
	 */
	private List<MeettingRoomListInfo.MsgEntity.Rooms> meetRoomLists = new ArrayList<>();
	private MeetAdapter meetAdapter;
	/**
	 * The three request codes must stay distinct; onActivityResult tells the child screens apart
	 * only by them.
	 */
	private int ADD_MEETINGROOM=1;
	private int SET_MEETROOM=2;
	private int TO_DETAIL=3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.meeting_room_list, R.id.ll_title, R.id.ll_content);
		ButterKnife.bind(this);
		fetchIntent();
		// Order matters: bindViews sets xlvMeetList, which bindListener uses.
		bindViews();
		bindListener();
	}

	private void fetchIntent() {
		project_group_id = getIntent().getStringExtra("project_group_id");
		token = (String) SpUtils.getInstance(context).get("token", null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a RESULT_OK return leads to two getData calls.
		getData();
	}

	private void getData() {
		// The token is read again on every load, so a token saved after onCreate is picked up.
		token = (String) SpUtils.getInstance(context).get("token", null);
		String getMeetingRooms = ConstantUtils.getMeetingRooms;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("off", "-1");
		params.addQueryStringParameter("mine", "0");
		http.send(HttpRequest.HttpMethod.GET, getMeetingRooms, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						loadStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						loadNonet();
						ToastUtils.shortgmsg(context, "没有网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						UtilLog.e(" tag", info.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(info.result);
							// A missing errcode or msg key throws here. The catch only prints the
							// error, so no load state after loadStart is set.
							String errcode = jsonObject.getString("errcode");
							jsonObject.getString("msg");
							// errcode is compared as text. Any value other than "200" is reported
							// the same way as a network failure.
							if (errcode.equals("200")) {
								MeettingRoomListInfo meetInfo = JsonUtils.ToGson(info.result, MeettingRoomListInfo.class);
								// A null or empty rooms list shows the no-data view. meetRoomLists
								// is left as it was in that case.
								if (meetInfo.msg.rooms != null && meetInfo.msg.rooms.size() > 0) {
									loadSuccess();
									meetRoomLists.clear();
									meetRoomLists.addAll(meetInfo.msg.rooms);
									// meetAdapter is created in onCreate, which runs before
									// onResume, so it is set by the time any response arrives.
									meetAdapter.notifyDataSetChanged();
								} else {
									loadNoData();
									ToastUtils.shortgmsg(context, "没有数据");
								}
							} else {
								loadNonet();
								ToastUtils.shortgmsg(context, "没有网络");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


	private void bindListener() {

		ivMore.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		meetAdapter = new MeetAdapter();
		xlvMeetList.setAdapter(meetAdapter);
		xlvMeetList.setXListViewListener(this);
		xlvMeetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MeetRoomDetail.class);
				// Item positions are one past the index in meetRoomLists; position 0 would give -1
				// and throw.
				intent.putExtra("meeting_room_id", meetRoomLists.get(position - 1).meeting_room_id);
				intent.putExtra("project_group_id", project_group_id);
				startActivityForResult(intent, TO_DETAIL);
			}
		});
	}


	XListView xlvMeetList;

	private void bindViews() {

		xlvMeetList = (XListView) findViewById(R.id.xlv_meet_list);
		// With both pull gestures off, rows come only from getData on resume and on results.
		xlvMeetList.setPullRefreshEnable(false);
		xlvMeetList.setPullLoadEnable(false);
	}

	@Override
	public void onLoadMore() {
		getData();
	}

	@Override
	public void onRefresh() {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.iv_more:
				Intent intent = new Intent(context, AddMeetRoomActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				startActivityForResult(intent, ADD_MEETINGROOM);
				break;
			case R.id.tv_search:
				Intent intent1 = new Intent(this, SearchMeetRoomActivity.class);
				intent1.putExtra("project_group_id", project_group_id);
				startActivityForResult(intent1, SET_MEETROOM);
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_MEETINGROOM && resultCode == RESULT_OK) {
			getData();
		}
		if (requestCode == SET_MEETROOM && resultCode == RESULT_OK) {
			getData();
		}
		if (requestCode == TO_DETAIL && resultCode == RESULT_OK) {
			getData();
		}

	}

	class MeetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return meetRoomLists.size();
		}


		@Override
		public Object getItem(int position) {
			return meetRoomLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0, so the id passed to onItemClick carries no information.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_meet_room_list, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// off "0" shows open hours and "1" shows tvOpenMeeting. Any other value leaves a
			// recycled row's visibility and colours as they were.
			if ("0".equals(meetRoomLists.get(position).off)) {
				holder.llTimeOpen.setVisibility(View.VISIBLE);
				holder.tvOpenMeeting.setVisibility(View.GONE);
				// Takes characters 11 to 15. If parseTimeBar returns "yyyy-MM-dd 09:30:00", this
				// gives "09:30". A string shorter than 16 characters throws.
				holder.tvTimeStart.setText(TimeTools.parseTimeBar(meetRoomLists.get(position).open_start).substring(11, 16));
				holder.tvTimeEnd.setText(TimeTools.parseTimeBar(meetRoomLists.get(position).open_end).substring(11, 16));
				// The red colours are only ever set, never reset in the "1" branch. A recycled row
				// keeps them.
				holder.tvTimeStart.setTextColor(getResources().getColor(R.color.bg_red));
				holder.tvTag.setTextColor(getResources().getColor(R.color.bg_red));
				holder.tvOpenTime.setTextColor(getResources().getColor(R.color.bg_red));
				holder.tvTimeEnd.setTextColor(getResources().getColor(R.color.bg_red));
			} else if ("1".equals(meetRoomLists.get(position).off)) {
				holder.llTimeOpen.setVisibility(View.GONE);
				holder.tvOpenMeeting.setVisibility(View.VISIBLE);


			}
			holder.tvAddressMeetingroom.setText(meetRoomLists.get(position).room_address);
			holder.tvDeviceMeetting.setText(meetRoomLists.get(position).equipments);

			// Concatenation turns the number into text. setText with an int would treat it as a
			// string resource id.
			holder.tvPeopleNum.setText(meetRoomLists.get(position).room_number + "");
			holder.tvNameMeetroom.setText(meetRoomLists.get(position).room_name);

			return convertView;
		}
	}

	/**
	 * Static, so a holder does not keep a reference to the activity.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_address)
		TextView tvAddress;
		@BindView(R.id.tv_address_meetingroom)
		TextView tvAddressMeetingroom;
		@BindView(R.id.tv_open_meeting)
		TextView tvOpenMeeting;
		@BindView(R.id.tv_open_time)
		TextView tvOpenTime;
		@BindView(R.id.tv_time_start)
		TextView tvTimeStart;
		@BindView(R.id.tv_tag)
		TextView tvTag;
		@BindView(R.id.tv_time_end)
		TextView tvTimeEnd;
		@BindView(R.id.ll_time_open)
		LinearLayout llTimeOpen;
		@BindView(R.id.tv_name_meetroom)
		TextView tvNameMeetroom;
		@BindView(R.id.tv_people_num)
		TextView tvPeopleNum;
		@BindView(R.id.tv_device_meetting)
		TextView tvDeviceMeetting;

		ViewHolder(View view) {
			// Fills the holder's fields from the inflated row; every bound id must exist in
			// item_meet_room_list.
			ButterKnife.bind(this, view);
		}
	}

}
