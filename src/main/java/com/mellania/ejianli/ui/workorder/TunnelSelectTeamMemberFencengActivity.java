package com.mellania.ejianli.ui.workorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.TunnelTeamMemberResult;
import com.mellania.ejianli.bean.TunnelTeamResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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

import org.json.JSONObject;

/**
 * Shows teams as expandable groups with their members as children. Tapping a member finishes the
 * screen with RESULT_OK and the member under "result".
 */
public class TunnelSelectTeamMemberFencengActivity extends BaseActivity {

	private TextView tv_no_data;
	private ExpandableListView elv;
	private TunnelTeamResult tunnelTeamResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate never calls getDatas, so this is the first load. It also refetches the teams
		// every time the screen comes back to the foreground.
		getDatas();
		
	}

	private void fetchIntent() {
		Intent intent = getIntent();
	}

	private void bindViews() {
		elv = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data_base_expandable_listview);
	}

	private void initDatas() {
		setBaseTitle("选择人员");
		elv.setGroupIndicator(null);
		
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<TunnelTeamMemberResult.Member> selectedMembers = new ArrayList<TunnelTeamMemberResult.Member>();
		
	}

	private void getDatas() {
		loadStart();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		params.addHeader("Authorization", token);
		HttpUtils httpUtils = new HttpUtils();
		String projectId = SpUtils.getInstance(context).getString(
				"project_group_id", "");

		// A cache expiry of 0 makes every GET reach the server instead of reusing a cached
		// response.
		httpUtils.configCurrentHttpCacheExpiry(0);
		params.addQueryStringParameter("projectGroupId", projectId);
		params.addQueryStringParameter("getMembers", "2");
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTunnelTeams, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						loadSuccess();
						try {
							JSONObject obj = new JSONObject(result.result);
							String code = obj.getString("errcode");
							String msg = obj.getString("msg");
							// errcode arrives as a string. The payload is itself JSON text under
							// "msg" and is parsed into TunnelTeamResult.
							if (code.equals("200")) {
								tunnelTeamResult = JsonUtils.ToGson(msg,
										TunnelTeamResult.class);
								if (tunnelTeamResult.teams != null
										&& tunnelTeamResult.teams.size() > 0) {
									elv.setAdapter(new MyExpandableAdapter(
											context));
								} else {
									loadNoData();
								}
								elv.setAdapter(new MyExpandableAdapter(context));
							} else {
								ToastUtils.shortgmsg(context,
										context.getString(R.string.net_error));
								loadNonet();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void bindListeners() {
		
	}

	class MyExpandableAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;
		private BitmapUtils bitmapUtils = null;

		public MyExpandableAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		/**
		 * The adapter reads tunnelTeamResult directly, so that field must be set before the
		 * adapter is attached. A null or empty team list gives zero groups.
		 */
		@Override
		public int getGroupCount() {
			if (tunnelTeamResult.teams != null
					&& tunnelTeamResult.teams.size() > 0) {
				return tunnelTeamResult.teams.size();
			} else {
				return 0;
			}
		}

		/**
		 * A team whose memberList is null counts as having no children, so it can still be shown
		 * and expanded.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			TunnelTeamResult.Team team = tunnelTeamResult.teams
					.get(groupPosition);
			if (team.memberList != null && team.memberList.size() > 0) {
				return team.memberList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (tunnelTeamResult.teams != null
					&& tunnelTeamResult.teams.size() > 0) {
				return tunnelTeamResult.teams.get(groupPosition);
			} else {
				return null;
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			TunnelTeamResult.Team team = tunnelTeamResult.teams
					.get(groupPosition);
			if (team.memberList != null && team.memberList.size() > 0) {
				return team.memberList.get(childPosition);
			} else {
				return null;
			}
		}

		/**
		 * Ids are only positions and change when the data changes, which is why hasStableIds
		 * returns false.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The holder is kept in the view's tag so recycled rows skip findViewById.
			ViewHolderParent holder;
			View view = null;
			if (convertView == null) {
				holder = new ViewHolderParent();
				convertView = inflater.inflate(
						R.layout.item_tunnel_group_member_add_group, null);
				holder.iv_sanjiao = (ImageView) convertView
						.findViewById(R.id.iv_sanjiao);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_unit_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderParent) convertView.getTag();
			}

			view = convertView;

			TunnelTeamResult.Team team = tunnelTeamResult.teams
					.get(groupPosition);
			holder.tv_name.setText(team.bzmc);

			// Both branches set the arrow, because a recycled row keeps the image from its
			// previous group.
			if (isExpanded) {
				holder.iv_sanjiao
						.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
			} else {
				holder.iv_sanjiao
						.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild holder;
			View view = null;
			if (convertView == null) {
				holder = new ViewHolderChild();
				convertView = inflater.inflate(
						R.layout.item_tunnel_group_member_add_child, null);
				holder.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_select);
				holder.civ = (CircleImageView) convertView.findViewById(R.id.civ);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_level_name = (TextView) convertView
				.findViewById(R.id.tv_level_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView.getTag();
			}
			view = convertView;

			final TunnelTeamMemberResult.Member user = tunnelTeamResult.teams
					.get(groupPosition).memberList.get(childPosition);
			// Hidden because a single tap selects the member directly.
			holder.iv_select.setVisibility(View.GONE);
			
			bitmapUtils.display(holder.civ, user.user_pic);
			holder.tv_name.setText(user.name);
			holder.tv_level_name.setText(user.user_type_name);

			// The listener is replaced on every bind, so a recycled row returns the member it
			// currently shows.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reusing the launching intent sends its original extras back along with
					// "result". putExtra with an object needs Member to be Serializable or
					// Parcelable.
					Intent intent = getIntent();
					intent.putExtra("result", user);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewHolderParent {
			ImageView iv_sanjiao;
			TextView tv_name;
		}

		class ViewHolderChild {
			ImageView iv_select;
			CircleImageView civ;
			TextView tv_name;
			TextView tv_level_name;
		}
	}
}
