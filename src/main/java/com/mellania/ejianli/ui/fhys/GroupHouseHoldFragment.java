package com.mellania.ejianli.ui.fhys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualTeam;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

//住户分户验收团队
public class GroupHouseHoldFragment extends BaseFragment {

	private TextView tv_title;
	private ImageView iv_more;
	private String local_user_id;
	private SwipeListView slv_group_management;
	private List<GetIndividualTeam.IndividualAcceptanTeamBean> individualAcceptanTeam = new ArrayList<>();
	private String token;
	private String project_group_id;
	private View view;
	private ImageView iv_back;
	/**
	 * Request codes for startActivityForResult. YIJIAO marks a handover and TIANJIA marks an add.
	 */
	private int YIJIAO = 1;
	private int TIANJIA = 2;
	private SlvAdapter slvAdapter;
	private boolean isFirst = true;
	private String groupManagerId = "0";// 组织者的id,默认是0
	@Override
	public View initView() {

		fetchIntent();
		bindViews();
		bindListener();
		
		return view;
		
	}
	
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}
	
	@Override
	public void onResume() {// 当此页面可见的时候进行初始化操作
		super.onResume();
		// onResume also runs on return from the activities started for result, so the team is
		// fetched every time the page becomes visible.
		individualAcceptanTeam.clear();
		if (slvAdapter != null) {
			slvAdapter.notifyDataSetChanged();
		}
		getData();

	}

	private void fetchIntent() {

		// Each value is null when it was never stored in preferences.
		token = (String) SpUtils.getInstance(context).get("token", null);
		project_group_id = (String) SpUtils.getInstance(context).get(
				"project_group_id", null);
		local_user_id = (String) SpUtils.getInstance(context).get("user_id",
				null);
	}

	private void getData() {
		String getIndividualTeamUrl = ConstantUtils.getIndividualTeam;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		HttpUtils httpUtils = new HttpUtils();
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getIndividualTeamUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						loadSuccess();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// errcode is compared as a string. Any value other than "200" shows
							// the no-network state.
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {

								GetIndividualTeam getIndividualTeam = JsonUtils
										.ToGson(msg, GetIndividualTeam.class);
								if (getIndividualTeam.IndividualAcceptanTeam == null
										|| getIndividualTeam.IndividualAcceptanTeam
												.size() <= 0) {
									// 显示无数据
									loadNoData();

									// With an empty team there is no organizer yet, so the add
									// button depends on the user's unit and level instead.
									if (hasauth()) {

										iv_more.setVisibility(View.VISIBLE);

									}

								} else {
									// The list field now points at the response's own list, and
									// the adapter built below reads that field, so it must be set
									// before the adapter is created.
									individualAcceptanTeam = getIndividualTeam.IndividualAcceptanTeam;
									// 遍历询问谁是组织者
									for (int i = 0; i < individualAcceptanTeam
											.size(); i++) {
										// If several members have is_manager "1", the last one
										// wins. If none do, groupManagerId keeps its earlier
										// value, which is "0" on the first load.
										if (individualAcceptanTeam.get(i).is_manager
												.equals("1")) {
											groupManagerId = individualAcceptanTeam
													.get(i).user_id;
										}
									}
									// Only the organizer may add people. In a non-empty team this
									// check decides the add button, not hasauth().
									if (local_user_id.equals(groupManagerId)) {// 该权限是组织者才有
										iv_more.setVisibility(View.VISIBLE);
									} else {
										iv_more.setVisibility(View.GONE);
									}

									slvAdapter = new SlvAdapter();
									slv_group_management.setAdapter(slvAdapter);
								}

							} else {
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("getIndividualTeamS", error.toString());
						loadNonet();

					}
				});

	}

	/**
	 * True only when Util.isCurrentUnitIsJiafang holds and the stored level is "1" or "2". A
	 * missing level defaults to "" and gives false.
	 */
	private boolean hasauth() {
		String level = SpUtils.getInstance(context).get("level", "");

		if (Util.isCurrentUnitIsJiafang(context)) {
			if ("2".equals(level) || "1".equals(level)) {
				return true;
			}
		}
		return false;
	}

	private void bindListener() {
		iv_back.setOnClickListener(this);
		iv_more.setOnClickListener(this);

		slv_group_management.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
			}

		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.iv_back:
			getActivity().finish();
			break;
		case R.id.iv_more:
			Intent intent = new Intent(context,
					AddHouseHoldPersonActivity.class);
			intent.putExtra("project_group_id", project_group_id);
			startActivityForResult(intent, TIANJIA);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed child activity changes nothing. Only RESULT_OK triggers a reload.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TIANJIA) {
				getData();
			} else if (requestCode == YIJIAO) {// 获取权限后移交后走此条件
				// After handover this user is no longer organizer, so the add icon and the host's
				// first tab are hidden. This requires the host activity to be FhysMainActivity.
				iv_more.setImageResource(0);
				LinearLayout tab = (LinearLayout) ((FhysMainActivity) getActivity()).ll_tab
						.getChildAt(0);

				tab.setVisibility(View.GONE);

				((FhysMainActivity) getActivity()).refreshData();
				getData();

			}

		}

	}

	class SlvAdapter extends BaseAdapter {

		BitmapUtils bitmapUtils = new BitmapUtils(context);

		@Override
		public int getCount() {
			return individualAcceptanTeam.size();
		}

		@Override
		public Object getItem(int position) {
			return individualAcceptanTeam.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;

			final String user_id = individualAcceptanTeam.get(position).user_id;
			Log.i("userId", user_id);
			// A new row builds a SwipeItemLayout of content plus menu and stores its holder in the
			// tag. Recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();

				// 条目内容
				View view = View.inflate(context,
						R.layout.item_group_people, null);
				// 滑动后显示的菜单
				View menuView = View.inflate(context,
						R.layout.item_group_management_change, null);
				// SwipeItemLayout 整个需要显示的view
				SwipeItemLayout swipeItemLayout = new SwipeItemLayout(view,
						menuView, null, null);

				holder.ll_menu = (LinearLayout) swipeItemLayout
						.findViewById(R.id.ll_menu);
				holder.ll_yijiao = (LinearLayout) swipeItemLayout
						.findViewById(R.id.ll_yijiao);
				holder.ll_quanxian = (LinearLayout) swipeItemLayout
						.findViewById(R.id.ll_quanxian);
				holder.civ_head_icon_group_people = (CircleImageView) swipeItemLayout
						.findViewById(R.id.civ_head_icon_group_people);
				holder.tv_name_group_people = (TextView) swipeItemLayout
						.findViewById(R.id.tv_name_group_people);
				holder.tv_unit_name = (TextView) swipeItemLayout
						.findViewById(R.id.tv_unit_name);

				holder.tv_title_group_people = (TextView) swipeItemLayout
						.findViewById(R.id.tv_title_group_people);
				holder.tv_privilege = (TextView) swipeItemLayout
						.findViewById(R.id.tv_privilege);

				holder.iv_privilege = (ImageView) swipeItemLayout
						.findViewById(R.id.iv_privilege);

				holder.ll_zuzhizhe = (LinearLayout) swipeItemLayout
						.findViewById(R.id.ll_zuzhizhe);
				holder.tv_zuzhiren = (TextView) swipeItemLayout
						.findViewById(R.id.tv_zuzhizhe);
				holder.iv_zuzhizhe = (ImageView) swipeItemLayout
						.findViewById(R.id.iv_zuzhizhe);
				holder.tv_quanxian = (TextView) swipeItemLayout
						.findViewById(R.id.tv_quanxian);
				holder.iv_quanxian = (ImageView) swipeItemLayout
						.findViewById(R.id.iv_quanxian);
				swipeItemLayout.setTag(holder);
				convertView = swipeItemLayout;

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Integer.parseInt(individualAcceptanTeam.get(position).privilege);

// The organizer check comes first, so the organizer gets the manager badge whatever their
// privilege is. After that, "2" shows the canassign badge and "1" shows nothing. Any other value,
// such as "0", shows the "无权限" text.
if (groupManagerId.equals(user_id)) { // 判断是不是组织者
	holder.iv_privilege.setVisibility(View.VISIBLE);
	holder.iv_privilege
			.setImageResource(R.drawable.manager_completion);
	holder.tv_privilege.setVisibility(View.INVISIBLE);
}else if (individualAcceptanTeam.get(position).privilege
					.equals("2")) {// 判断可分配权限的人
				holder.iv_privilege.setVisibility(View.VISIBLE);
				holder.iv_privilege
						.setImageResource(R.drawable.canassign);
				holder.tv_privilege.setVisibility(View.INVISIBLE);
			} else if (individualAcceptanTeam.get(position).privilege
					.equals("1")) {// 判断有验收权限的人
				holder.iv_privilege.setVisibility(View.INVISIBLE);
				holder.tv_privilege.setVisibility(View.INVISIBLE);
			}

			else {

				holder.iv_privilege.setVisibility(View.INVISIBLE);
				holder.tv_privilege.setText("无权限");
				holder.tv_privilege.setVisibility(View.VISIBLE);
			}
			// The swipe menu is available only when the logged-in user is the organizer. Every
			// branch sets all four menu views, because recycled rows keep the visibility from
			// their last use.
			if (groupManagerId.equals(local_user_id)) { // 判断是不是组织者登录
				holder.ll_menu.setVisibility(View.VISIBLE);
				holder.ll_yijiao.setVisibility(View.VISIBLE);
				holder.ll_zuzhizhe.setVisibility(View.VISIBLE);
				holder.ll_quanxian.setVisibility(View.VISIBLE);

				// The organizer's own row offers handover but not the acceptance toggle. Every
				// other row offers the toggle but not handover.
				if (user_id.equals(groupManagerId)) {// 判断是不是组织者
					holder.ll_quanxian.setVisibility(View.GONE);
					holder.ll_yijiao.setVisibility(View.VISIBLE);
				} else {
					holder.ll_yijiao.setVisibility(View.GONE);
				}
				
				 if (individualAcceptanTeam.get(position).privilege
						.equals("2")) {// 判断可分配权限的人
					holder.iv_zuzhizhe.setImageDrawable(getResources()
							.getDrawable(R.drawable.zuzhizhe_del));
					holder.tv_zuzhiren.setText("移除组织者");
				} else {
					holder.iv_zuzhizhe.setImageDrawable(getResources()
							.getDrawable(R.drawable.zuzhizhe_set));
					holder.tv_zuzhiren.setText("设为组织者");
					// An organizer row whose privilege is not "2" has no set-organizer entry.
					if (groupManagerId.equals(user_id)) {
						holder.ll_zuzhizhe.setVisibility(View.GONE);
					}
				}

				if (individualAcceptanTeam.get(position).privilege
						.equals("1")) {// 判断有验收权限的人
					holder.iv_quanxian.setImageDrawable(getResources()
							.getDrawable(R.drawable.quanxian_del));
					holder.tv_quanxian.setText("移除验收权限");
				} else {
					holder.iv_quanxian.setImageDrawable(getResources()
							.getDrawable(R.drawable.quanxian_set));
					holder.tv_quanxian.setText("恢复验收权限");
				}

				// Listeners are attached again on every getView call, so a recycled row acts on
				// its current position rather than the one it was built for.
				holder.ll_yijiao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("ll_yijiao", "点击到了");
						Intent intent = new Intent(context,
								GetUsersOfProjectGroupByUnitActivity.class);
						intent.putExtra("project_group_id", project_group_id);
						// Literal 1 is the same value as YIJIAO, so onActivityResult sends this
						// result to the handover branch.
						startActivityForResult(intent, 1);

					}
				});
				holder.ll_quanxian.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("iv_privilege", "点击到了");
						// Toggles acceptance. Privilege "0" becomes "1", and any other value,
						// including "2", becomes "0".
						if (individualAcceptanTeam.get(position).privilege
								.equals("0")) {
							User user = new User();
							// user_id arrives as a string and is sent as an int, so a non-numeric
							// id throws NumberFormatException here.
							user.user_id = Integer
									.parseInt(individualAcceptanTeam
											.get(position).user_id);
							user.privilege = "1";
							changePrivilege(user, "1");
						} else {
							User user = new User();
							user.user_id = Integer
									.parseInt(individualAcceptanTeam
											.get(position).user_id);
							user.privilege = "0";
							changePrivilege(user, "1");
						}
					}
				});
				holder.ll_zuzhizhe.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 设置组织者
						if (individualAcceptanTeam.get(position).privilege
								.equals("2")) {
							User user = new User();
							user.user_id = Integer
									.parseInt(individualAcceptanTeam
											.get(position).user_id);
							user.privilege = "1";
							changePrivilege(user, "1");
						} else {
							User user = new User();
							user.user_id = Integer
									.parseInt(individualAcceptanTeam
											.get(position).user_id);
							user.privilege = "2";
							changePrivilege(user, "1");
						}

					}
				});
			} else {
				holder.ll_menu.setVisibility(View.GONE);
				holder.ll_yijiao.setVisibility(View.GONE);
				holder.ll_zuzhizhe.setVisibility(View.GONE);
				holder.ll_quanxian.setVisibility(View.GONE);
			}

			// Defaults are set before display so the head icon shows while the picture loads and
			// when it fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
			bitmapUtils.display(holder.civ_head_icon_group_people,
					individualAcceptanTeam.get(position).user_pic);
			holder.tv_name_group_people
					.setText(individualAcceptanTeam.get(position).userName);
			holder.tv_title_group_people
					.setText(individualAcceptanTeam.get(position).title);
			holder.tv_unit_name
					.setText(individualAcceptanTeam.get(position).unitName);

			return convertView;
		}

		/**
		 * Sends one user per request. Jackson writes User's public fields, so for user 12 set to
		 * "1" the body is
		 * {"project_group_id":…,"users":[{"user_id":12,"privilege":"1"}],"type":"1"}.
		 */
		protected void changePrivilege(User user, final String privilege) {
			List<User> users = new ArrayList<>();
			users.add(user);
			String changeIndividualTeamUrl = ConstantUtils.updateIndividualTeamAuthority;
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", token);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("project_group_id", project_group_id);
			map.put("users", users);
			map.put("type", privilege);
			ObjectMapper mapper = new ObjectMapper();
			try {
				String jsonList = mapper.writeValueAsString(map);
				params.setBodyEntity(new StringEntity(jsonList.toString(),
						"UTF-8"));
				params.setHeader("Accept", "application/json");
				params.setHeader("Content-Type", "application/json");
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Dialog dialog = Util
					.createProgressDialog(context, "正在修改...");
			dialog.show();

			httpUtils.send(HttpRequest.HttpMethod.POST, changeIndividualTeamUrl, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							ToastUtils
									.shortgmsg(context, "修改失败,请检查网络");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dialog.dismiss();
							Log.i("updateHouse", responseInfo.result.toString());
							try {
								JSONObject jsonObjectS = new JSONObject(
										responseInfo.result);
								String errcode = jsonObjectS
										.getString("errcode");
								String msgS = jsonObjectS.getString("msg");
								// On success the list is cleared and fetched again, so badges and
								// menus are redrawn from server state instead of being patched
								// locally.
								if (errcode.equals("200")) {
									ToastUtils.imgmsg(context, "修改成功",
											true);
									individualAcceptanTeam.clear();
									getData();
								} else {
									ToastUtils.imgmsg(context, msgS, false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

		}

	}

	class ViewHolder {
		public LinearLayout ll_menu, ll_yijiao, ll_quanxian, ll_zuzhizhe;
		public CircleImageView civ_head_icon_group_people;
		public TextView tv_name_group_people, tv_title_group_people,
				tv_privilege, tv_unit_name, tv_quanxian, tv_zuzhiren;
		public ImageView iv_privilege, iv_zuzhizhe, iv_quanxian;
	}

	private class User {
		public int user_id;

		public String privilege;
	}

	private void bindViews() {

		view = createViewLoad(R.layout.fragment_group_house_hold,
				R.id.rl_title, R.id.slv_group_management);
		tv_title = (TextView) view.findViewById(R.id.tv_title);

		iv_more = (ImageView) view.findViewById(R.id.iv_more);
		slv_group_management = (SwipeListView) view
				.findViewById(R.id.slv_group_management);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
	}

}
