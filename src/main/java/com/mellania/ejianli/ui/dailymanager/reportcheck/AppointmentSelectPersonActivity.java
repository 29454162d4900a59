package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ProjectPersonBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员选择 （多选）
 * 
 */
public class AppointmentSelectPersonActivity extends BaseActivity {

	private ExpandableListView expandable_list_view;
	private List<ProjectPersonBean.UnitBean> unitBeanList = new ArrayList<ProjectPersonBean.UnitBean>();
	private DepartmentAdapter departmentAdapter;
	private ProjectPersonBean projectPersonBean;
	private String title;
	/**
	 * Ids (as strings) to show pre-selected. fetchIntent replaces this with the intent extra,
	 * which is null when the caller does not pass it, so setData checks before use.
	 */
	private ArrayList<String> userListChecked=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		
		fetchIntent();
		
		bindViews();
		
		setListener();
		
		initData();
		
		getData();
	}

	private void initData() {
		setBaseTitle(title);

	}

	private void fetchIntent() {
		title = getIntent().getStringExtra("title");
		userListChecked=getIntent().getStringArrayListExtra("userListChecked");

	}

	private void bindViews() {
		expandable_list_view = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	private void setListener() {

		expandable_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				ProjectPersonBean.UnitBean.UserBean userBean = unitBeanList.get(groupPosition).users
						.get(childPosition);
				// The selection flag lives on the bean itself. It survives view recycling, and it
				// is what onRight1Click collects.
				if (userBean.isSelect) {// 如果是选中状态，点击变为未选中
					userBean.isSelect = false;
				} else {
					userBean.isSelect = true;
				}
				// The list is redrawn so the row's select icon shows the new state. Returning
				// false leaves the click unconsumed.
				departmentAdapter.notifyDataSetChanged();
				return false;
			}
		});

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Collects the selected users of every unit in display order. Units with a null or empty
		// user list are skipped.
		List<ReturnUser> returnUserList = new ArrayList<ReturnUser>();
		for (int i = 0; i < unitBeanList.size(); i++) {
			if (Util.isListNotNull(unitBeanList.get(i).users)) {
				for (int j = 0; j < unitBeanList.get(i).users.size(); j++) {
					if (unitBeanList.get(i).users.get(j).isSelect) {
						ReturnUser user = new ReturnUser();
						user.user_id = unitBeanList.get(i).users.get(j).user_id;
						user.user_name = unitBeanList.get(i).users.get(j).user_name;
						user.unit_name = unitBeanList.get(i).users.get(j).unit_name;
						user.unit_id = unitBeanList.get(i).users.get(j).unit_id;
						user.user_pic = unitBeanList.get(i).users.get(j).user_pic;
						returnUserList.add(user);
					}
				}
			}
		}
		// An empty selection only shows a toast and keeps the screen open; no result is set.
		if (returnUserList.size() <= 0) {
			ToastUtils.shortgmsg(this, "请选择人员！");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("userList",
				(Serializable) returnUserList);
		// The launching intent is reused, so its original extras go back to the caller along with
		// userList.
		Intent intent = getIntent();
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);
		String projectGroupId = SpUtils.getInstance(context).get(
				"project_group_id", "");
		String url = ConstantUtils.getReportInspectUsers;
		loadStart();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", projectGroupId);

		HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tagF", msg.toString() + error.toString());
						ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						
						try {
							loadSuccess();
							JSONObject jsonObject = new JSONObject(result.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", result.result);
							if ("200".equals(errcode)) {
								ProjectPersonBean personBean = JsonUtils.ToGson(msg,
										ProjectPersonBean.class);
								if (Util.isListNotNull(personBean.units)) {
									// The "完成" action is only set once units have loaded, so
									// finishing needs loaded data.
									setRight1Text("完成");
									unitBeanList = personBean.units;

									setData();
								} else {
									// An empty unit list shows the no-data state; no adapter is
									// set.
									loadNoData();
								}

							} else {
								ToastUtils.shortgmsg(context, msg);
								// A non-200 errcode shows the no-network state, which offers
								// reload through onReloadClick.
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
		addXUtilThread(handler);

	}
	/**
	 * The logged-in user is removed first so they cannot pick themselves. Only one entry per unit
	 * is removed, since the loop breaks after the first match. Pre-selection runs after the
	 * removal, and the adapter is built last.
	 */
	private void setData() {
		String user_id=SpUtils.getInstance(context).get("user_id", "");
		for (int i = 0; i < unitBeanList.size(); i++) {
			if (Util.isListNotNull(unitBeanList.get(i).users)) {
				for (int j = 0; j < unitBeanList.get(i).users.size(); j++) {
					if (user_id.equals(unitBeanList.get(i).users.get(j).user_id)) {
						unitBeanList.get(i).users.remove(j);
						break;
					}
				}
			}
		}
		if (Util.isListNotNull(userListChecked)) {
			for (int i = 0; i < unitBeanList.size(); i++) {
				if (Util.isListNotNull(unitBeanList.get(i).users)) {
					for (int j = 0; j < unitBeanList.get(i).users.size(); j++) {
						for (int k = 0; k < userListChecked.size(); k++) {
							// Ids are compared as strings, so "7" and "07" do not match. Each user
							// is marked at most once; the inner loop stops at the first hit.
							if (unitBeanList.get(i).users.get(j).user_id.equals(userListChecked.get(k))) {
								unitBeanList.get(i).users.get(j).isSelect=true;
								break;
							}
						}
					}
				}
			}
		}
		departmentAdapter = new DepartmentAdapter();
		expandable_list_view.setAdapter(departmentAdapter);
	}


	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private class DepartmentAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return unitBeanList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A unit whose users is null is shown with zero children.
			if (unitBeanList.get(groupPosition).users != null) {
				return unitBeanList.get(groupPosition).users.size();
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return unitBeanList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (unitBeanList.get(groupPosition).users != null) {
				return unitBeanList.get(groupPosition).users.get(childPosition);
			}
			return null;
		}

		/**
		 * Ids are constant; hasStableIds returning false keeps the list from relying on them.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_base_group_person, null);
				viewHolder.tv_type_name = (TextView) convertView
						.findViewById(R.id.tv_type_name);
				viewHolder.iv_expand = (ImageView) convertView
						.findViewById(R.id.iv_expand);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_type_name
					.setText(unitBeanList.get(groupPosition).unit_name);

			if (isExpanded) {
				viewHolder.iv_expand
						.setBackgroundResource(R.drawable.elv_open);
			} else {
				viewHolder.iv_expand
						.setBackgroundResource(R.drawable.elv_chose);
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_base_child_person, null);
				viewHolder.civ_head_item = (CircleImageView) convertView
						.findViewById(R.id.civ_head_item);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_positon = (TextView) convertView
						.findViewById(R.id.tv_position);
				viewHolder.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_select);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ProjectPersonBean.UnitBean.UserBean userBean = unitBeanList.get(groupPosition).users
					.get(childPosition);
			Glide.with(context).load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic))
					.error(R.drawable.pepple)
					.into(viewHolder.civ_head_item);
			viewHolder.tv_name.setText(userBean.user_name);
			viewHolder.tv_positon.setText(userBean.user_type_name);
			// The select icon is visible in both branches; only its selected state follows
			// isSelect.
			if (userBean.isSelect) {
				viewHolder.iv_select.setSelected(true);
				viewHolder.iv_select.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_select.setSelected(false);
				viewHolder.iv_select.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewHolder {
			public TextView tv_type_name;
			public ImageView iv_expand;
			private TextView tv_name;
			private TextView tv_positon;
			private TextView tv_company_name;
			public ImageView iv_select;
			private CircleImageView civ_head_item;
		}
	}

}
