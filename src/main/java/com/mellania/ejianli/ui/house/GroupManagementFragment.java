package com.mellania.ejianli.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.HouseDeliveryTeamInfo;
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

/**
 * 小组人员管理
 */
public class GroupManagementFragment extends BaseFragment{

	private SwipeListView lv_group_management;
	private View view;
	private GroupManagementAdapter groupManagementAdapter;
	private String token;
	private ImageView iv_back;
	private ImageView iv_add;

	// 交房小组人员实体类
	private List<HouseDeliveryTeamInfo.HouseDeliveryTeamEntity> houseDeliveryTeam = new ArrayList<HouseDeliveryTeamInfo.HouseDeliveryTeamEntity>();

	private String groupManagerId = "0";
	private String project_group_id;
	private String local_user_id;

	public GroupManagementFragment() {
	}

	/**
	 * The group id is kept in the arguments, so a page restored after recreation lists the same
	 * team.
	 */
	public GroupManagementFragment(String groupid) {
		Bundle bundle = new Bundle();
		bundle.putString("project_group_id", groupid);
		setArguments(bundle);
	}

	@Override
	public View initView() {
		project_group_id = getArguments().getString("project_group_id");
		local_user_id = SpUtils.getInstance(context).get("user_id", "");
		bindViews();

		bindListener();
		return view;
	}

	private void bindListener() {
		// 返回
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}

		});

		// 右标题按钮添加小组人员
		iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddHousePeopleActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				startActivityForResult(intent, 1);
			}

		});
	}

	private void getData() {
		token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getHouseDeliveryTeam + "/" + project_group_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// token
		params.addHeader("Authorization", token);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				UtilLog.e("tag", msg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result.toString());

				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as a string. msg is itself JSON for
					// HouseDeliveryTeamInfo and is parsed a second time.
					if (errcode.equals("200")) {
						HouseDeliveryTeamInfo houseDeliveryTeamInfo = JsonUtils.ToGson(msg, HouseDeliveryTeamInfo.class);
						if (houseDeliveryTeamInfo.getHouseDeliveryTeam() != null
								&& houseDeliveryTeamInfo.getHouseDeliveryTeam().size() > 0) {
							loadSuccess();
							// The list is cleared only once the new data is non-empty, so an empty
							// result leaves the old entries in memory.
							houseDeliveryTeam.clear();
							houseDeliveryTeam.addAll(houseDeliveryTeamInfo.getHouseDeliveryTeam());

							// 获取组织者id
							for (int i = 0; i < houseDeliveryTeam.size(); i++) {
								// If several members carry is_manager "1", the last one wins. If
								// none does, groupManagerId keeps its earlier value, which is "0"
								// on first load or whatever onActivityResult stored.
								if (houseDeliveryTeam.get(i).getIs_manager().equals("1")) {
									groupManagerId = houseDeliveryTeam.get(i).getUser_id();
								}
							}

							// 只有组织者显示添加按钮
							if (local_user_id.equals(groupManagerId)) {
								iv_add.setVisibility(View.VISIBLE);
							} else {
								iv_add.setVisibility(View.GONE);
							}

							// A new adapter is made on each successful load, and each adapter has
							// its own BitmapUtils.
							groupManagementAdapter = new GroupManagementAdapter();
							lv_group_management.setAdapter(groupManagementAdapter);

						} else {
							loadNoData();
							// With an empty team there is no manager to compare against, so the
							// add button depends only on hasauth().
							if (hasauth()) {
								iv_add.setVisibility(View.VISIBLE);
							}
						}
					} else {
						loadNoData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	private boolean hasauth() {
		String string = SpUtils.getInstance(context).get("level", "");
		// Both conditions must hold: the current unit passes isCurrentUnitIsJiafang and the stored
		// level is "1" or "2". A missing level ("") fails.
		return Util.isCurrentUnitIsJiafang(context) && ("2".equals(string) || "1".equals(string));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen, including from the activities started with request code 1,
		// refetches the team.
		houseDeliveryTeam.clear();
		if (groupManagementAdapter != null) {
			groupManagementAdapter.notifyDataSetChanged();
		}
		getData();
	}

	private void bindViews() {
		view = createViewLoad(R.layout.group_management_fragment, R.id.rl_title, R.id.lv_group_management);
		lv_group_management = (SwipeListView) view.findViewById(R.id.lv_group_management);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		setBaseTitle("小组人员管理");
	}

	/**
	 * Builds swipeable rows over houseDeliveryTeam. The swipe menu is live only when the local
	 * user is the group manager.
	 */
	class GroupManagementAdapter extends BaseAdapter {
		BitmapUtils bitmapUtils = new BitmapUtils(context);

		@Override
		public int getCount() {
			return houseDeliveryTeam.size();
		}

		@Override
		public Object getItem(int position) {
			return houseDeliveryTeam.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final String userId = houseDeliveryTeam.get(position).getUser_id();
			Log.i("userId", userId);

			if (convertView == null) {
				holder = new ViewHolder();
				View contentView = View.inflate(context, R.layout.item_group_people, null);
				View menuView = View.inflate(context, R.layout.item_group_management_change, null);
				// SwipeItemLayout holds both inflated layouts, so findViewById below reaches ids
				// in the content view and in the menu view.
				convertView = new SwipeItemLayout(contentView, menuView, null, null);

				holder.ll_menu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
				holder.ll_yijiao = (LinearLayout) convertView.findViewById(R.id.ll_yijiao);
				holder.ll_quanxian = (LinearLayout) convertView.findViewById(R.id.ll_quanxian);
				holder.civ_head_icon_group_people = (CircleImageView) convertView
						.findViewById(R.id.civ_head_icon_group_people);
				holder.tv_name_group_people = (TextView) convertView.findViewById(R.id.tv_name_group_people);
				holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				holder.tv_title_group_people = (TextView) convertView.findViewById(R.id.tv_title_group_people);
				holder.tv_privilege = (TextView) convertView.findViewById(R.id.tv_privilege);
				holder.iv_privilege = (ImageView) convertView.findViewById(R.id.iv_privilege);

				holder.ll_zuzhizhe = (LinearLayout) convertView.findViewById(R.id.ll_zuzhizhe);
				holder.tv_zuzhiren = (TextView) convertView.findViewById(R.id.tv_zuzhizhe);
				holder.iv_zuzhizhe = (ImageView) convertView.findViewById(R.id.iv_zuzhizhe);
				holder.tv_quanxian = (TextView) convertView.findViewById(R.id.tv_quanxian);
				holder.iv_quanxian = (ImageView) convertView.findViewById(R.id.iv_quanxian);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			int privilege = houseDeliveryTeam.get(position).getPrivilege();

			// 是组织者
			if (groupManagerId.equals(userId)) {

				holder.iv_privilege.setVisibility(View.VISIBLE);
				holder.iv_privilege.setImageResource(R.drawable.manager_completion);
				holder.tv_privilege.setVisibility(View.INVISIBLE);
			} else {
				// 可指派
				if (houseDeliveryTeam.get(position).getPrivilege() == 2) {
					holder.iv_privilege.setVisibility(View.VISIBLE);
					holder.iv_privilege.setImageResource(R.drawable.canassign);
					holder.tv_privilege.setVisibility(View.INVISIBLE);

					// 可交房
				} else if (houseDeliveryTeam.get(position).getPrivilege() == 1) {
					holder.iv_privilege.setVisibility(View.INVISIBLE);
					holder.tv_privilege.setVisibility(View.INVISIBLE);
					// 无权限
				} else {
					holder.iv_privilege.setVisibility(View.INVISIBLE);
					holder.tv_privilege.setText("无权限");
					holder.tv_privilege.setVisibility(View.VISIBLE);
				}
			}

			// Rows are recycled, so every branch below sets each menu view's visibility
			// explicitly. Otherwise a row would keep the state of its previous position.
			if (local_user_id.equals(groupManagerId)) {
				holder.ll_menu.setVisibility(View.VISIBLE);
				holder.ll_yijiao.setVisibility(View.VISIBLE);
				holder.ll_zuzhizhe.setVisibility(View.VISIBLE);
				holder.ll_quanxian.setVisibility(View.VISIBLE);

				// 组织者不显示移除交房权限
				if (userId.equals(groupManagerId)) {
					holder.ll_quanxian.setVisibility(View.GONE);

					holder.ll_yijiao.setVisibility(View.VISIBLE);
					holder.ll_zuzhizhe.setVisibility(View.GONE);
				} else {
					holder.ll_yijiao.setVisibility(View.GONE);
					holder.ll_zuzhizhe.setVisibility(View.VISIBLE);

				}

				// These labels mirror the toggles in the click handlers. If those rules change,
				// keep the labels in step.
				if (houseDeliveryTeam.get(position).getPrivilege() == 2) {
					holder.iv_zuzhizhe.setImageDrawable(getResources().getDrawable(R.drawable.zuzhizhe_del));
					holder.tv_zuzhiren.setText("移除组织者");
				} else {
					holder.iv_zuzhizhe.setImageDrawable(getResources().getDrawable(R.drawable.zuzhizhe_set));
					holder.tv_zuzhiren.setText("设为组织者");
				}

				if (houseDeliveryTeam.get(position).getPrivilege() == 0) {
					holder.iv_quanxian.setImageDrawable(getResources().getDrawable(R.drawable.quanxian_set));
					holder.tv_quanxian.setText("恢复交房权限");
				} else {
					holder.iv_quanxian.setImageDrawable(getResources().getDrawable(R.drawable.quanxian_del));
					holder.tv_quanxian.setText("移除交房权限");
				}

				holder.ll_yijiao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("ll_yijiao", "点击到了");
						Intent intent = new Intent(context, JiaoFangManagerYiJiaoActivity.class);
						intent.putExtra("project_group_id", project_group_id);
						startActivityForResult(intent, 1);
					}

				});

				holder.ll_quanxian.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Log.i("iv_privilege", "点击到了");

						// Removing rights sets any nonzero privilege straight to 0, so a member at
						// 2 drops to 0. Restoring always gives 1.
						if (houseDeliveryTeam.get(position).getPrivilege() != 0) {
							User user = new User();
							// user_id must be a decimal integer string. Otherwise parseInt throws
							// inside the click handler.
							user.user_id = Integer.parseInt(houseDeliveryTeam.get(position).getUser_id());
							user.privilege = "0";
							changePrivilege(user, "1");
						} else {
							User user = new User();
							user.user_id = Integer.parseInt(houseDeliveryTeam.get(position).getUser_id());
							user.privilege = "1";
							changePrivilege(user, "1");
						}
					}

				});

				holder.ll_zuzhizhe.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Setting organizer sets privilege to 2 from either 0 or 1. Removing it
						// sets 1, never 0.
						if (houseDeliveryTeam.get(position).getPrivilege() != 2) {
							User user = new User();
							user.user_id = Integer.parseInt(houseDeliveryTeam.get(position).getUser_id());
							user.privilege = "2";
							changePrivilege(user, "1");
						} else {
							User user = new User();
							user.user_id = Integer.parseInt(houseDeliveryTeam.get(position).getUser_id());
							user.privilege = "1";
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

			// headicon is shown while the picture loads and when loading fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
			bitmapUtils.display(holder.civ_head_icon_group_people, houseDeliveryTeam.get(position).getUser_pic());
			holder.tv_name_group_people.setText(houseDeliveryTeam.get(position).getUserName());
			holder.tv_title_group_people.setText(houseDeliveryTeam.get(position).getTitle());
			holder.tv_unit_name.setText(houseDeliveryTeam.get(position).getUnitName());
			return convertView;
		}

		/**
		 * Sends one user per call. Example body:
		 * {"project_group_id":"12","users":[{"privilege":"0","user_id":34}],"type":"1"}. The key
		 * order of a HashMap is not fixed.
		 */
		protected void changePrivilege(User user, String types) {
			List<User> users1 = new ArrayList<User>();
			users1.add(user);
			String url = ConstantUtils.updateHouseDeliveryTeamAuthority;

			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// token
			params.addHeader("Authorization", token);

			Map<String, Object> bodyParams = new HashMap<String, Object>();
			bodyParams.put("project_group_id", project_group_id);
			bodyParams.put("users", users1);
			bodyParams.put("type", types);

			ObjectMapper mapper1 = new ObjectMapper();
			try {
				String json = mapper1.writeValueAsString(bodyParams);
				params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
				params.setHeader("Accept", "application/json");
				params.setHeader("Content-Type", "application/json");
			} catch (Exception e) {
				e.printStackTrace();
			}

			final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
			dialog.show();

			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					ToastUtils.shortgmsg(context, "修改失败,请检查网络");
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					dialog.dismiss();
					Log.i("updateHouse", info.result.toString());

					try {
						JSONObject jsonobject = new JSONObject(info.result);
						String errcode = jsonobject.getString("errcode");
						String msg = jsonobject.getString("msg");
						if (errcode.equals("200")) {
							ToastUtils.imgmsg(context, "修改成功", true);
							houseDeliveryTeam.clear();
							// Reload instead of patching the row, so that privileges and the
							// manager id come from the server.
							getData();
						} else {
							ToastUtils.imgmsg(context, msg, false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		}
	}

	class ViewHolder {
		public CircleImageView civ_head_icon_group_people;
		public TextView tv_name_group_people;
		public TextView tv_title_group_people;
		public TextView tv_unit_name;
		public TextView tv_privilege;
		public ImageView iv_privilege;
		public LinearLayout ll_menu;
		public LinearLayout ll_yijiao;
		public LinearLayout ll_quanxian;
		public LinearLayout ll_zuzhizhe;
		public TextView tv_zuzhiren;
		public ImageView iv_zuzhizhe;
		public TextView tv_quanxian;
		public ImageView iv_quanxian;
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		houseDeliveryTeam.clear();
		getData();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = new Intent(context, AddHousePeopleActivity.class);
		intent.putExtra("project_group_id", project_group_id);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// Request code 1 is shared by AddHousePeopleActivity and
				// JiaoFangManagerYiJiaoActivity, so either result is read as a new manager id.
				// This runs before onResume, whose reload recomputes groupManagerId and the add
				// button from the server list.
				groupManagerId = data.getStringExtra("groupManagerId");
				iv_add.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Jackson serializes these public fields under their own names, user_id and privilege, as keys
	 * of each "users" entry.
	 */
	private class User {
		public String privilege;
		public int user_id;
	}
}
