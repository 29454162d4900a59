package com.mellania.ejianli.ui.teamandgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TeamAndGroupUserResult;
import com.mellania.ejianli.model.AbstractOnRequestSuccessListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.prironor.photopicker.utils.LogUtils;

import java.util.List;

public class TeamAndGroupBanzuUserListActivity extends BaseActivity {

	// 0:施工方的带班组长 1:施工方的组员 2:施工方level为1、2、10的用户 3:其他
	private static final int PAGE_LEVER5_BANZUZHANG = 0;
	private static final int PAGE_LEVER5_ZUYUAN = 1;
	private static final int PAGE_LEVER1OR2 = 2;
	private static final int PAGE_OTHER = 3;

	private ListView lv;
	private String project_group_id;
	private String smart_team_id;
	private TeamAndGroupUserResult teamAndGroupUserResult;
	private String unit_id;
	private String currentUnitId;

	/**
	 * This default is replaced in initPage once the team data has loaded.
	 */
	private int pageType = PAGE_LEVER5_BANZUZHANG;
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_swipelistview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		smart_team_id = intent.getStringExtra("smart_team_id");
		unit_id = intent.getStringExtra("unit_id");
		// The extra may be absent. The field is overwritten by every getDatas result before
		// initPage reads it.
		teamAndGroupUserResult = (TeamAndGroupUserResult) intent.getSerializableExtra("teamAndGroupUserResult");
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.slv_base_swipelistview);
	}

	private void initDatas() {
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

		String string = SpUtils.getInstance(context).getString("level", "");
		level = Util.parseInt(string);

		currentUnitId = SpUtils.getInstance(context).getString("unit_id", "");

	}

	private void initPage() {
		setBaseTitle(teamAndGroupUserResult.team_name);
		lv.setAdapter(new MyAdapter(context, teamAndGroupUserResult.users));
		// 当前用户id
		String user_id = SpUtils.getInstance(context).getString("user_id", "");
		//属于施工方
		if (Util.isCurrentUnitIsShigongfang(context) && currentUnitId.equals(unit_id)) {
			// Inside the construction party, level 5 users are split into team leaders and members
			// by checking this team's own user list.
			if (level == 5) {
				//是带班组长还是组员
				boolean isBanzuzhang = false;
				if (Util.isListNotNull(teamAndGroupUserResult.users)) {
					for (TeamAndGroupUserResult.User user : teamAndGroupUserResult.users) {
						// The current user counts as leader only if their user_id matches a user
						// whose team_leader is 1.
						if (user.team_leader == 1 && user.user_id.equals(user_id)) {
							isBanzuzhang = true;
							break;
						}
					}
				}
				if (isBanzuzhang) {
					pageType = PAGE_LEVER5_BANZUZHANG;
				} else {
					pageType = PAGE_LEVER5_ZUYUAN;
				}
			} else if (level == 1 || level == 2||level == 10) {
				pageType = PAGE_LEVER1OR2;
			} else {
				pageType = PAGE_OTHER;
			}
		} else {
			pageType = PAGE_OTHER;
		}
		// 是施工方的带班组长或level为1、2、10的用户
		if (pageType == PAGE_LEVER5_BANZUZHANG || pageType == PAGE_LEVER1OR2) {
			setRight1ResouceId(R.drawable.new_add);
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = new Intent(context, AddUserListActivity.class);
		// This relies on teamAndGroupUserResult already holding loaded data.
		intent.putExtra("speciaty", teamAndGroupUserResult.speciaty);
		intent.putExtra("smart_team_id", teamAndGroupUserResult.smart_team_id);
		intent.putExtra("smart_team_type", teamAndGroupUserResult.speciaty_type);
		LogUtils.e("aaaaa ",teamAndGroupUserResult.speciaty_type);
		startActivity(intent);
		
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Plain members (level 5, not leader) cannot open member details. The position
				// indexes users directly, so the list must have no header views.
				if (pageType != PAGE_LEVER5_ZUYUAN) {
					TeamAndGroupUserResult.User clickUser = teamAndGroupUserResult.users.get(position);
					// 跳转到个人详情页面
					Intent intent = new Intent(context, TeamAndGroupPersonDetailsActivity.class);
					intent.putExtra("smart_team_id", clickUser.smart_team_id);
					intent.putExtra("team_name", teamAndGroupUserResult.team_name);
					intent.putExtra("user_id", clickUser.user_id);
					intent.putExtra("is_authentication", clickUser.is_authentication);
					startActivity(intent);
				}
			}
		});
	}

	private void getDatas() {
		loadStart();
		HttpHandler handler = TeamAndGroupModel.getTeamUserList(context, project_group_id, smart_team_id,
				new OnRequestListener<TeamAndGroupUserResult>() {

					@Override
					public void onSuccess(TeamAndGroupUserResult result) {
						// The result is stored before the null check, so the field can become null
						// here.
						teamAndGroupUserResult = result;
						loadSuccess();
						// If the result is null or has no users, a fallback title and the no-data
						// state are shown. A non-null result still goes through initPage, which
						// replaces the title with team_name and sets the add button.
						if (result == null || !Util.isListNotNull(result.users)) {
							setBaseTitle("班组详情");
							loadNoData();
							if (result != null) {
								initPage();
							}
						} else {
							initPage();
						}
					}

					@Override
					public void onTimeOut(String message) {
						loadNonet();
					}

					@Override
					public void onError(String error) {
						loadNonet();
					}
				});
		addXUtilThread(handler);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	class MyAdapter extends BaseListAdapter<TeamAndGroupUserResult.User> {
		private BitmapUtils bitmapUtils;

		public MyAdapter(Context context, List<TeamAndGroupUserResult.User> list) {
			super(context, list);

			bitmapUtils = new BitmapUtils(context);

			// The same placeholder is shown while the avatar loads and when loading fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int pos, View convertView, ViewGroup parent) {
			final TeamAndGroupUserResult.User user = list.get(pos);
			View view = null;
			// item中的控件
			ViewHolder holder = null;

			boolean swipe = (pageType == PAGE_LEVER5_BANZUZHANG && user.team_leader != 1)
					|| (pageType == PAGE_LEVER1OR2);
			if (convertView == null || (convertView instanceof SwipeItemLayout) != swipe) {
				view = inflater.inflate(R.layout.base_item_tv, null);
				holder = new ViewHolder();
				// The row's form is fixed when it is inflated. Swipe rows are only for leaders
				// viewing non-leader members and for level 1/2/10 users. Plain rows leave
				// ll_delete and ll_set_banzuzhang null, which is why both are null-checked below.
				if (swipe) {

					View leftItem = inflater.inflate(R.layout.item_teamandgroup_user_list_left, null);
					View rightItem = inflater.inflate(R.layout.item_teamandgroup_user_list_right, null);

					SwipeItemLayout swipeItemLayout = new SwipeItemLayout(
							leftItem, rightItem, null, null);
					holder.tv_name = (TextView) swipeItemLayout.findViewById(R.id.tv_name);
					holder.tv_banzhang_biaozhi = (TextView) swipeItemLayout.findViewById(R.id.tv_banzhang_biaozhi);
					holder.tv_speciaty = (TextView) swipeItemLayout.findViewById(R.id.tv_speciaty);
					holder.tv_confirm = (TextView) swipeItemLayout.findViewById(R.id.tv_confirm);
					holder.civ = (CircleImageView) swipeItemLayout.findViewById(R.id.civ);
					holder.ll_set_banzuzhang = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_set_banzuzhang);
					holder.ll_delete = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_delete);
					holder.age_waring = (ImageView) swipeItemLayout.findViewById(R.id.age_waring);
					view = swipeItemLayout;
				} else {
					view = inflater.inflate(R.layout.item_teamandgroup_user_list_left, null);
					holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holder.tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
					holder.tv_banzhang_biaozhi = (TextView) view.findViewById(R.id.tv_banzhang_biaozhi);
					holder.tv_speciaty = (TextView) view.findViewById(R.id.tv_speciaty);
					holder.civ = (CircleImageView) view.findViewById(R.id.civ);
					holder.age_waring = (ImageView) view.findViewById(R.id.age_waring);
				}
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// 加载数据
			holder.tv_name.setText(user.name);
			if (user.team_leader == 1) {
				holder.tv_banzhang_biaozhi.setVisibility(View.VISIBLE);
			} else {
				holder.tv_banzhang_biaozhi.setVisibility(View.GONE);
			}
			// Construction-party level 5 users never see the authentication status.
			if (Util.isCurrentUnitIsShigongfang(context) && level == 5) {
				holder.tv_confirm.setVisibility(View.GONE);
			} else {
				holder.tv_confirm.setVisibility(View.VISIBLE);
				// Only "1" counts as authenticated. Any other value, including null, shows as not
				// authenticated.
				if ("1".equals(user.is_authentication)) {
					holder.tv_confirm.setText("已认证");
					holder.tv_confirm.setTextColor(getResources().getColor(R.color.bg_red));
				} else {
					holder.tv_confirm.setText("未认证");
					holder.tv_confirm.setTextColor(getResources().getColor(R.color.font_black));
				}
			}
			// "无" is treated the same as an empty standard description, so the custom description
			// is shown instead.
			if (!TextUtils.isEmpty(user.speciaty_desc) && !user.speciaty_desc.equals("无")) {
				holder.tv_speciaty.setText(user.speciaty_desc);
			} else {
				holder.tv_speciaty.setText(user.speciaty_custom_desc);
			}
			bitmapUtils.display(holder.civ, user.user_pic);

			if (holder.ll_delete != null) {
				// 是施工方的带班组长或level为1、2、10的用户
				if (pageType == PAGE_LEVER5_BANZUZHANG || pageType == PAGE_LEVER1OR2) {
					holder.ll_delete.setVisibility(View.VISIBLE);
				} else {
					holder.ll_delete.setVisibility(View.GONE);
				}
				holder.ll_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// After a successful removal, the member list is fetched again.
						HttpHandler handler = TeamAndGroupModel.requestDeleteTeamUser(context, user.smart_team_id,
								user.user_id, new AbstractOnRequestSuccessListener<String>() {

							@Override
							public void onSuccess(String result) {
								// 重新获取网络数据!
								getDatas();
							}
						});
						addXUtilThread(handler);
					}
				});
			}
			if (holder.ll_set_banzuzhang != null) {
				// level为1、2、10的用户, 并且被选项不是班组长
				if (pageType == PAGE_LEVER1OR2 && user.team_leader != 1) {
					holder.ll_set_banzuzhang.setVisibility(View.VISIBLE);
					holder.ll_set_banzuzhang.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HttpHandler handler = TeamAndGroupModel.requestLeaderPut(context, user.smart_team_id,
									user.user_id, new AbstractOnRequestSuccessListener<String>() {

								@Override
								public void onSuccess(String result) {
									// 重新获取网络数据!
									getDatas();
								}
							});
							addXUtilThread(handler);

						}
					});
				} else {
					holder.ll_set_banzuzhang.setVisibility(View.GONE);
				}
			}

			// An ageWarning of "1" shows the orange icon and "2" shows the red one. "3" and any
			// other value hide the icon.
			String w = user.ageWarning;
			switch (w == null ? "" : w){
				case "1":
					holder.age_waring.setVisibility(View.VISIBLE);
					holder.age_waring.setImageResource(R.drawable.icon_age_waring_orange);
					break;
				case "3":
					holder.age_waring.setVisibility(View.GONE);
					break;
				case "2":
					holder.age_waring.setVisibility(View.VISIBLE);
					holder.age_waring.setImageResource(R.drawable.icon_age_waring_red);
					break;
				default:
					holder.age_waring.setVisibility(View.GONE);
					break;
			}
			return view;
		}

		class ViewHolder {
			TextView tv_name;
			CircleImageView civ;
			TextView tv_banzhang_biaozhi;
			TextView tv_speciaty;
			TextView tv_confirm;
			LinearLayout ll_set_banzuzhang;
			LinearLayout ll_delete;
			ImageView age_waring;
		}
	}
}
