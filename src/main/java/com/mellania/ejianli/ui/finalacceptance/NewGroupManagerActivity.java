package com.mellania.ejianli.ui.finalacceptance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择项目组人员
 */

public class NewGroupManagerActivity extends BaseActivity {



	private ExpandableListView elv_base_expandable_listview;

	/**
	 * Holds the loaded units. Each user's ischecked flag is the selection state, read by both the
	 * adapter and onRight1Click.
	 */
	private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
	private MyExpandableAdapter myExpandableAdapter;
	private String project_group_id;
	/**
	 * When true, a tap clears every other check, so at most one user is checked.
	 */
	private boolean is_single = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		setBaseTitle("选择人员");
		setRight1Text("确定");
		// fetchIntent must run before getData, which sends project_group_id. bindViews must run
		// before initData and before the request callback, because both use the list view.
		fetchIntent();
		bindViews();
		initData();
		getData();
	}

	private void initData() {
		// Removes the default indicator; group rows draw their own arrow in getGroupView.
		elv_base_expandable_listview.setGroupIndicator(null);
	}

	/**
	 * Returns every checked user, in unit order and then list order, together with its unit id and
	 * name, as the "users" extra on the starting intent. If nothing is checked, an empty list is
	 * still returned with RESULT_OK.
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<ReturnUser> users = new ArrayList<>();
		for (int i = 0; i < units.size(); i++) {
			for (int j = 0; units.get(i).users != null && j < units.get(i).users.size(); j++) {
				if (units.get(i).users.get(j).ischecked) {
					ReturnUser returnUser = new ReturnUser();
					returnUser.user_id = units.get(i).users.get(j).user_id;
					returnUser.user_name = units.get(i).users.get(j).name;
					returnUser.unit_id = units.get(i).unit_id;
					returnUser.unit_name = units.get(i).name;
					users.add(returnUser);
				}
			}
		}
		Intent intent = getIntent();
		// The cast only changes the static type; ArrayList is Serializable, so the list goes into
		// the extra as is.
		intent.putExtra("users", (Serializable) users);
		setResult(RESULT_OK, intent);
		finish();
	}


	private void fetchIntent() {
		Intent intent = getIntent();
		is_single = intent.getBooleanExtra("is_single", false);
		project_group_id = intent.getStringExtra("project_group_id");
	}

	/**
	 * Loads the project group's users, grouped by unit. The stored token goes in the Authorization
	 * header, and the filter values are sent unchanged.
	 */
	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils utils = new HttpUtils();
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("leader", "-1");
		params.addQueryStringParameter("unitKinds", "2,3,4,8");
		params.addQueryStringParameter("levels", "1,2");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", "网络请求失败" + s);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag1", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// msg holds a JSON string that is parsed a second time into the bean. Any
					// errcode other than "200" shows the no-network state.
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
						if (getUsersOfProjectGroupByUnit.units != null && getUsersOfProjectGroupByUnit.units.size() > 0) {
							NewGroupManagerActivity.this.units = getUsersOfProjectGroupByUnit.units;
							// The current user is removed before the adapter is created, so they
							// cannot be picked.
							NewGroupManagerActivity.this.judgePeople();
							if (units != null && units.size() > 0) {
								myExpandableAdapter = new MyExpandableAdapter();
								elv_base_expandable_listview.setAdapter(myExpandableAdapter);
							} else {
								loadNoData();
							}
						} else {
							// With no units, loading has already been ended by loadSuccess; only a
							// toast is shown and no adapter is set.
							ToastUtils.shortgmsg(context, "没有查询到公司人员");
						}
					} else {
						loadNonet();
					}
				} catch (Exception e) {
					// Any parse failure is only printed, and the screen stays as loadSuccess left
					// it.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 从人员列表中删除当前登录用户
	 */
	private void judgePeople() {
		for (int i = 0; i < units.size(); i++) {
			Integer.parseInt(units.get(i).type);
			for (int j = 0; units.get(i).users != null && j < units.get(i).users.size(); j++) {
				String user_id = units.get(i).users.get(j).user_id;
				String user_id1 = SpUtils.getInstance(context).get("user_id", "");
				if (user_id1.equals(user_id)) {
					// Returning right after the removal stops the index loop from moving past the
					// shifted element. Only the first matching entry across all units is removed.
					units.get(i).users.remove(j);
					return;
				}
			}
		}
	}

	private void bindViews() {
		elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	class MyExpandableAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater = null;
		private BitmapUtils bitmapUtils = null;

		public MyExpandableAdapter() {
			inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public int getGroupCount() {
			// Reports zero groups before data arrives, so the list simply shows nothing.
			if (units != null && units.size() > 0) {
				return units.size();
			} else {
				return 0;
			}
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A unit whose users list is null reports no children.
			List<GetUsersOfProjectGroupByUnit.Unit.User> users = units.get(groupPosition).users;
			if (users != null && users.size() > 0) {
				return users.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (units != null && units.size() > 0) {
				return units.get(groupPosition);
			} else {
				return null;
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			List<GetUsersOfProjectGroupByUnit.Unit.User> users = units.get(groupPosition).users;
			if (users != null && users.size() > 0) {
				return users.get(childPosition);
			} else {
				return null;
			}
		}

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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolderParent mHolder = null;
			View view = null;
			if (convertView == null) {
				mHolder = new ViewHolderParent();
				view = inflater.inflate(R.layout.item_measure_add_member_parent, null);
				mHolder.tv_company_type = (TextView) view.findViewById(R.id.tv_company_type_item_measure_add_member_parent);
				// Hidden once, at inflation; recycled views keep it hidden.
				mHolder.tv_company_type.setVisibility(View.GONE);
				mHolder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name_item_measure_add_member_parent);
				mHolder.tv_no = (TextView) view.findViewById(R.id.tv_no);
				mHolder.iv_mark = (ImageView) view.findViewById(R.id.iv_mark_item_measure_add_member_parent);
				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (ViewHolderParent) view.getTag();
			}
			GetUsersOfProjectGroupByUnit.Unit unit = units.get(groupPosition);
			if (unit.users != null && unit.users.size() > 0) {
				mHolder.tv_no.setVisibility(View.VISIBLE);
				mHolder.tv_no.setText("共计" + unit.users.size() + "人");
				if (isExpanded) {
					mHolder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
				} else {
					mHolder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
				}
			} else {
				// A unit without users shows placeholder text and always the collapsed arrow,
				// whatever isExpanded says.
				mHolder.tv_no.setVisibility(View.VISIBLE);
				mHolder.tv_no.setText("（列表下暂无人员）");
				mHolder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
			}
			mHolder.tv_company_name.setText(unit.name);
			return view;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild mHolder = null;
			View view = null;
			if (convertView == null) {
				mHolder = new ViewHolderChild();
				view = inflater.inflate(R.layout.item_new_group_manager, null);
				mHolder.iv_member_select = (ImageView) view.findViewById(R.id.iv_member_select_item_measure_add_member_child);
				mHolder.civ_head = (CircleImageView) view.findViewById(R.id.civ_head_item_measure_add_member_child);
				mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name_item_measure_add_member_child);
				mHolder.tv_company = (TextView) view.findViewById(R.id.tv_company_item_measure_add_member_child);
				mHolder.tv_quanxian_mark = (TextView) view.findViewById(R.id.tv_quanxian_mark_item_measure_add_member_child);
				mHolder.iv_quanxian_mark = (ImageView) view.findViewById(R.id.iv_quanxian_mark_item_measure_add_member_child);
				mHolder.ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent_item_measure_add_member_child);
				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (ViewHolderChild) view.getTag();
			}
			bitmapUtils.display(mHolder.civ_head, units.get(groupPosition).users.get(childPosition).user_pic);
			if (units.get(groupPosition).users.get(childPosition).ischecked) {
				mHolder.iv_member_select.setBackgroundResource(R.drawable.pic_selector_current);
			} else {
				mHolder.iv_member_select.setBackgroundResource(R.drawable.pic_selector_normal);
			}
			mHolder.tv_name.setText(units.get(groupPosition).users.get(childPosition).name);
			mHolder.tv_company.setText(units.get(groupPosition).users.get(childPosition).title);
			mHolder.tv_quanxian_mark.setVisibility(View.INVISIBLE);
			mHolder.iv_quanxian_mark.setBackgroundResource(R.drawable.star_gray_unselect);
			// This copy is needed because mHolder is assigned in both branches and so cannot be
			// captured by the listener.
			ViewHolderChild finalMHolder = mHolder;
			// The listener is replaced on every bind, so a recycled row always acts on the
			// positions it currently shows.
			mHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single mode clears every flag first and then checks this user; tapping a
					// user who is already checked keeps them checked.
					if (is_single) {
						for (int i = 0; i < units.size(); i++) {
							for (int j = 0; units.get(i).users != null && j < units.get(i).users.size(); j++) {
								units.get(i).users.get(j).ischecked = false;
							}
						}
						units.get(groupPosition).users.get(childPosition).ischecked = true;
						finalMHolder.iv_member_select.setBackgroundResource(R.drawable.pic_selector_current);
						MyExpandableAdapter.this.notifyDataSetChanged();
					} else {
						// Multi mode toggles only this user.
						units.get(groupPosition).users.get(childPosition).ischecked = !units.get(groupPosition).users.get(childPosition).ischecked;
						if (units.get(groupPosition).users.get(childPosition).ischecked) {
							finalMHolder.iv_member_select.setBackgroundResource(R.drawable.pic_selector_current);
						} else {
							finalMHolder.iv_member_select.setBackgroundResource(R.drawable.pic_selector_normal);
						}
					}
				}
			});
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}


		private class ViewHolderParent {
			private TextView tv_company_type, tv_company_name, tv_no;
			private ImageView iv_mark;

		}

		private class ViewHolderChild {
			private ImageView iv_member_select;
			private CircleImageView civ_head;
			private TextView tv_name, tv_company;
			private TextView tv_quanxian_mark;
			private ImageView iv_quanxian_mark;
			private LinearLayout ll_parent;
		}
	}
}
