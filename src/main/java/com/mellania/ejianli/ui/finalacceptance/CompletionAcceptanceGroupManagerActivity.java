package com.mellania.ejianli.ui.finalacceptance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetComAccGroupMembers;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.google.gson.Gson;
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
import org.json.JSONObject;

public class CompletionAcceptanceGroupManagerActivity extends BaseActivity {
	private SwipeListView slv;
	private ProgressBar pb;
	private MyAdapter adapter;

	private GetComAccGroupMembers getComAccGroupMembers;
	private List<GetComAccGroupMembers.MembersBean> list = new ArrayList<>();
	private String project_group_id;
	private int authorization;
	/**
	 * Member types as first loaded, kept in the same order as list so that save can compare them
	 * index by index. Only getData rebuilds it.
	 */
	private List<Integer> initMemberTypeList = new ArrayList<>();
	/**
	 * Reused on each save: cleared first, then filled with {user_id, member_type} entries for the
	 * rows that changed.
	 */
	private List<Map<String, Integer>> changeMemberTypeList = new ArrayList<>();
	private List<Map<String, Integer>> changeMemberTypeList2 = new ArrayList<>();
	private String local_user_id;
	/**
	 * Request codes tell the two results apart in onActivityResult.
	 */
	private int TO_ADD_MEMBER = 1;
	private int TO_CHANGE_MANAGER = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_swipelistview);
		ActivityCollector.addActivity(this);
		fetchIntent();
		bindViews();
		initDatas();
		getData();
	}

	private void bindViews() {
		slv = (SwipeListView) findViewById(R.id.slv_base_swipelistview);
		pb = (ProgressBar) findViewById(R.id.pb_base_swipelistview);
		adapter = new MyAdapter(context, list);
		slv.setAdapter(adapter);
	}

	private void initDatas() {
		setBaseTitle("小组人员管理");
		// Only authorization 3 counts as manager, matching isManager. Only a manager gets the save
		// text and the add icon. The else branch clears both.
		if (authorization ==3) {
			setRight1Text("保存");
			setRight2ResouceId(R.drawable.add_change_task);

		}else{
			setRight1Text("");
			setRight2ResouceId(0);
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		// When the extra is missing, the value defaults to -2, which is handled as not a manager.
		authorization = intent.getIntExtra("authorization", -2);
		local_user_id = SpUtils.getInstance(context).get("user_id", null);

		UtilLog.e("tag", local_user_id + "");

	}

	class ViewHolder {
		private CircleImageView civ_head;
		private TextView tv_name;
		private TextView tv_positon;
		private TextView tv_company;
		private TextView tv_quanxian_mark;
		private ImageView iv_quanxian_mark;
		private LinearLayout ll_zuzhizhi_cancel;
		private LinearLayout ll_zuzhizhi_set;
		private LinearLayout ll_quanxian_cancel;
		private LinearLayout ll_quanxian_open;
		private LinearLayout ll_yijiao;
	}

	private class MyAdapter extends BaseListAdapter<GetComAccGroupMembers.MembersBean> {
		private BitmapUtils bitmapUtils = null;

		public MyAdapter(Context context, List<GetComAccGroupMembers.MembersBean> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);

		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				View left = inflater.inflate(R.layout.item_measure_person_manage_left, null);
				View right = inflater.inflate(R.layout.item_completion_person_manage_right, null);
				// The row view holds both the left and right layouts, so one findViewById search
				// on it finds views from either side.
				convertView = new SwipeItemLayout(left, right, null, null);
				holder.civ_head = (CircleImageView) convertView
						.findViewById(R.id.civ_head_item_measure_person_manage_left);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_person_manage_left);
				holder.tv_positon = (TextView) convertView.findViewById(R.id.tv_positon_item_measure_person_manage_left);
				holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_person_manage_left);
				holder.tv_quanxian_mark = (TextView) convertView
						.findViewById(R.id.tv_quanxian_mark_item_measure_person_manage_left);
				holder.iv_quanxian_mark = (ImageView) convertView
						.findViewById(R.id.iv_quanxian_mark_item_measure_person_manage_left);
				holder.ll_zuzhizhi_cancel = (LinearLayout) convertView
						.findViewById(R.id.ll_zuzhizhi_cancel_measure_person_right);
				holder.ll_zuzhizhi_set = (LinearLayout) convertView
						.findViewById(R.id.ll_zuzhizhi_set_measure_person_right);
				holder.ll_quanxian_cancel = (LinearLayout) convertView
						.findViewById(R.id.ll_quanxian_cancel_measure_person_right);
				holder.ll_quanxian_open = (LinearLayout) convertView
						.findViewById(R.id.ll_quanxian_open_measure_person_right);
				holder.ll_yijiao = (LinearLayout) convertView.findViewById(R.id.ll_yijiao_open_measure_person_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GetComAccGroupMembers.MembersBean user = list.get(position);
			bitmapUtils.display(holder.civ_head, user.user_pic);
			holder.tv_name.setText(user.user_name);
			holder.tv_positon.setText(user.user_type);
			holder.tv_company.setText(user.unit_name);
			// Visible actions follow this cycle: 0 can be opened to 1, 1 can be set to 2 or
			// cancelled to 0, and 2 can be cancelled to 1 or have its permission cancelled
			// straight to 0. Only a manager sees these actions.
			if (user.member_type == 0) {
				holder.tv_quanxian_mark.setVisibility(View.VISIBLE);
				holder.iv_quanxian_mark.setVisibility(View.GONE);
				holder.ll_zuzhizhi_cancel.setVisibility(View.GONE);
				holder.ll_quanxian_cancel.setVisibility(View.GONE);
				holder.ll_yijiao.setVisibility(View.GONE);
				if (isManager()) {
					holder.ll_zuzhizhi_set.setVisibility(View.VISIBLE);
					holder.ll_quanxian_open.setVisibility(View.VISIBLE);
				} else {
					holder.ll_zuzhizhi_set.setVisibility(View.GONE);
					holder.ll_quanxian_open.setVisibility(View.GONE);
				}

			} else if (user.member_type == 1) {
				holder.tv_quanxian_mark.setVisibility(View.GONE);
				holder.iv_quanxian_mark.setVisibility(View.VISIBLE);
				holder.iv_quanxian_mark.setBackgroundResource(R.drawable.star_gray_select);
				holder.ll_zuzhizhi_cancel.setVisibility(View.GONE);
				holder.ll_quanxian_open.setVisibility(View.GONE);
				holder.ll_yijiao.setVisibility(View.GONE);
				if (isManager()) {

					holder.ll_zuzhizhi_set.setVisibility(View.VISIBLE);
					holder.ll_quanxian_cancel.setVisibility(View.VISIBLE);

				} else {
					holder.ll_zuzhizhi_set.setVisibility(View.GONE);
					holder.ll_quanxian_cancel.setVisibility(View.GONE);

				}
			} else if (user.member_type == 2) {
				holder.tv_quanxian_mark.setVisibility(View.GONE);
				holder.iv_quanxian_mark.setVisibility(View.VISIBLE);
				holder.iv_quanxian_mark.setBackgroundResource(R.drawable.star_red);
				holder.ll_zuzhizhi_set.setVisibility(View.GONE);
				holder.ll_quanxian_open.setVisibility(View.GONE);
				holder.ll_yijiao.setVisibility(View.GONE);
				if (isManager()) {
					holder.ll_zuzhizhi_cancel.setVisibility(View.VISIBLE);
					holder.ll_quanxian_cancel.setVisibility(View.VISIBLE);

				} else {
					holder.ll_zuzhizhi_cancel.setVisibility(View.GONE);
					holder.ll_quanxian_cancel.setVisibility(View.GONE);

				}
			} else {//小组长
				holder.tv_quanxian_mark.setVisibility(View.GONE);
				holder.iv_quanxian_mark.setVisibility(View.VISIBLE);
				holder.iv_quanxian_mark.setBackgroundResource(R.drawable.manager_completion);
				holder.ll_zuzhizhi_cancel.setVisibility(View.GONE);
				holder.ll_zuzhizhi_set.setVisibility(View.GONE);
				holder.ll_quanxian_cancel.setVisibility(View.GONE);
				holder.ll_quanxian_open.setVisibility(View.GONE);
				if (isManager()) {
					holder.ll_yijiao.setVisibility(View.VISIBLE);
				} else {
					holder.ll_yijiao.setVisibility(View.GONE);
				}

			}
			// Swipe actions only change member_type in memory and redraw. Nothing reaches the
			// server until save is pressed. Listeners are set again on every bind because rows are
			// recycled, so each one must capture the user at the current position.
			holder.ll_zuzhizhi_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user.member_type = 1;
					adapter.notifyDataSetChanged();
				}
			});
			holder.ll_zuzhizhi_set.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user.member_type = 2;
					adapter.notifyDataSetChanged();
				}
			});
			holder.ll_quanxian_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user.member_type = 0;
					adapter.notifyDataSetChanged();
				}
			});
			holder.ll_quanxian_open.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user.member_type = 1;
					adapter.notifyDataSetChanged();
				}
			});
			holder.ll_yijiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NewGroupManagerActivity.class);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("is_single", true);
					startActivityForResult(intent, TO_CHANGE_MANAGER);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		changeMemberTypeList.clear();
		int size = initMemberTypeList.size();
		if (initMemberTypeList != null && size > 0) {
			for (int i = 0; i < size; i++) {
				GetComAccGroupMembers.MembersBean user = list.get(i);
				int type = initMemberTypeList.get(i);

				// Only rows whose type differs from the loaded value are sent. A row that is
				// changed and then changed back counts as unchanged and is not sent.
				if (type != user.member_type) {
					Map<String, Integer> map = new HashMap<>();
					map.put("user_id", user.user_id);
					map.put("member_type", user.member_type);
					changeMemberTypeList.add(map);
				}
			}


		}
		if (changeMemberTypeList.size() > 0) {
			// Type 1 is a batch of permission edits. The handover in onActivityResult sends type
			// 2.
			submitChange(changeMemberTypeList,1);
		}else{
			Toast.makeText(context, "当前权限没有改变", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
		Intent intent = new Intent(context, CompletionAddMemberActivity.class);
		intent.putExtra("project_group_id", project_group_id);
		startActivityForResult(intent, TO_ADD_MEMBER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The member list is reloaded after the add screen closes, whatever its result code.
		if (TO_ADD_MEMBER == requestCode) {
			getData();
		} else if (TO_CHANGE_MANAGER == requestCode) {
			if (resultCode == RESULT_OK) {
				List<ReturnUser> users = (List<ReturnUser>) data.getSerializableExtra("users");
				if (users != null && users.size() > 0) {
					List<Map<String, Integer>> newGroupManagerList = new ArrayList<>();
					for (int i = 0; i < users.size(); i++) {
						ReturnUser user = users.get(i);
						Map<String, Integer> map = new HashMap<>();
						// Integer.parseInt throws NumberFormatException if a returned user_id is
						// not numeric.
						map.put("user_id", Integer.parseInt(user.user_id));
						// Every returned user is sent with member_type 3, the leader value.
						map.put("member_type", 3);
						newGroupManagerList.add(map);
					}
					submitChange(newGroupManagerList,2);

				}
			}

		}
	}

	private void submitChange(List<Map<String, Integer>> group_members,final int type) {
		pb.setVisibility(View.VISIBLE);
		String url = ConstantUtils.updateComAccGroupMemberAuthority;
		// The token is null if none is stored, and it is passed to the header as is.
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);


		Map<String, Object> map = new HashMap<>();
		map.put("type", type);
		map.put("users", group_members);
		map.put("project_group_id", project_group_id);

		Gson gson = new Gson();

		try {
			// If building the body throws, the exception is only printed and the request is still
			// sent.
			StringEntity body = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(body);
		} catch (Exception e) {
			e.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				pb.setVisibility(View.GONE);
				UtilLog.e("tag", "请求异常" + e + "--" + s);
				Toast.makeText(context, "请求失败，请检查网络是否连接", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result);
				pb.setVisibility(View.GONE);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// getString throws if errcode or msg is missing. That lands in the catch
					// below, where the progress bar is already hidden.
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						// After a successful handover this user is no longer the manager. Setting
						// authorization to 1 makes isManager false, so the next bind hides every
						// action. Save and add are hidden as well, and RESULT_OK lets the caller
						// know that roles changed.
						if (type==2) {
							authorization=1;
							setRight1Text("");
							setRight2ResouceId(0);
							setResult(RESULT_OK);
						}
						// Reloading rebuilds initMemberTypeList from the server, so the next save
						// compares against the saved state and not the old one.
						getData();
						Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
					} else {
						pb.setVisibility(View.GONE);
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	private void getData() {
		pb.setVisibility(View.VISIBLE);
		// The group id is appended as a path segment. If it is null, string concatenation makes
		// the path end in "/null".
		String url = ConstantUtils.getComAccGroupMembers + "/" + project_group_id;
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				pb.setVisibility(View.GONE);
				loadNonet();
				Log.i("fail", "失败" + error + "-----" + msg);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pb.setVisibility(View.GONE);
				loadSuccess();
				UtilLog.e("tag", "成功" + responseInfo.result.toString());
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						// On success, msg holds the member JSON, not a text message.
						getComAccGroupMembers = JsonUtils.ToGson(msg, GetComAccGroupMembers.class);
						// If there are no members, list and initMemberTypeList are not touched.
						if (getComAccGroupMembers.members != null && getComAccGroupMembers.members.size() > 0) {
							list.clear();
							list.addAll(getComAccGroupMembers.members);
							//改变前member_type的初始值
							initMemberTypeList.clear();
							for (int i = 0; i < list.size(); i++) {
								GetComAccGroupMembers.MembersBean user = list.get(i);
								initMemberTypeList.add(user.member_type);
							}
							adapter.notifyDataSetChanged();
						} else {
							UtilLog.e("tag", "没有数据");
							loadNoData();
						}


					} else {
						loadNonet();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private boolean isManager() {
		if (authorization == 3) {
			return true;
		} else {
			return false;
		}

	}


}
