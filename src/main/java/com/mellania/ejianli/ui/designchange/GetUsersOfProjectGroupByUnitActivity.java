package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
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

public class GetUsersOfProjectGroupByUnitActivity extends BaseActivity {

	private ExpandableListView elv_getusersofprojectgroupbyunit;
	private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
	private boolean is_single = false;
	private String project_group_id;
	private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
	private String unitKind="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_get_users_of_project_group_by_unit);
		setBaseTitle("选择人员");
		setRight1Text("确定");
		fetchIntent();
		bindViews();
		getData();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = getIntent();
		// Returns the whole unit list, not only picked users. The caller reads each user's
		// ischecked flag.
		intent.putExtra("units", (Serializable) units);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		is_single = intent.getBooleanExtra("is_single", false);
		project_group_id = intent.getStringExtra("project_group_id");
	}

	private void getData() {
		loadStart();
		RequestParams requestParems = new RequestParams();
		requestParems.addHeader("Authorization", SpUtils.getInstance(
				getApplicationContext()).get("token", null));
		requestParems.addQueryStringParameter("project_group_id", project_group_id);
		requestParems.addQueryStringParameter("unitKinds", unitKind);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, requestParems,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						UtilLog.e("tag", responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// errcode is compared as a string. The payload in "msg" is itself JSON
							// and is parsed a second time into the bean.
							if (errcode.equals("200")) {
								GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit_new = JsonUtils
										.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
								// A null or empty unit list keeps the current list and adapter and
								// only shows a toast.
								if (getUsersOfProjectGroupByUnit_new.units != null
										&& getUsersOfProjectGroupByUnit_new.units.size() > 0) {
									units = getUsersOfProjectGroupByUnit_new.units;
									getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
									elv_getusersofprojectgroupbyunit.setAdapter(getUsersOfProjectGroupByUnitAdapter);
								}else{
									ToastUtils.shortgmsg(context, "没有查询到公司人员");
								}
							} else {
								// A non-200 errcode shows the same no-network state as a failed
								// request.
								loadNonet();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
		BitmapUtils bitmapUtils = null;

		@Override
		public int getGroupCount() {
			return units.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Assumes every unit has a non-null users list.
			return units.get(groupPosition).users.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return units.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return units.get(groupPosition).users.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are constant and hasStableIds is false, so the list does not rely on them.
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
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_monthly_report, null);
				// The group row reuses the monthly-report item layout, and its tv_time view shows
				// the unit name.
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_name.setText(units.get(groupPosition).name);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.add_meet_people,
						null);
				holder.iv_icon = (CircleImageView) convertView
						.findViewById(R.id.iv_icon_friends_addresslist);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name_friends_addresslist);
				holder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type_friends_addresslist);
				holder.cb_isadd = (CheckBox) convertView
						.findViewById(R.id.cb_isadd);
				holder.rl_child = (RelativeLayout) convertView
						.findViewById(R.id.rl_child);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(units.get(groupPosition).users
					.get(childPosition).name);

			// 请求网络，填充头像
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(holder.iv_icon,
					units.get(groupPosition).users.get(childPosition).user_pic);

			holder.tv_type.setText(units.get(groupPosition).users
					.get(childPosition).title);
			// In single mode the checkbox is hidden, but tapping the row still toggles ischecked.
			// INVISIBLE keeps the row layout unchanged.
			if (is_single) {
				holder.cb_isadd.setVisibility(View.INVISIBLE);
			}
			// Rows are recycled, so the checkbox is reset from the model on every bind. Otherwise
			// a reused view would keep another user's tick.
			holder.cb_isadd.setChecked(units.get(groupPosition).users
					.get(childPosition).ischecked);
			// Stops the checkbox from taking focus, so taps go to the row's own click listener.
			holder.cb_isadd.setFocusable(false);
			// The listener is rebuilt on each bind so that it captures the current positions of a
			// recycled view.
			holder.rl_child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (units.get(groupPosition).users
							.get(childPosition).ischecked) {
						units.get(groupPosition).users
						.get(childPosition).ischecked = false;
					} else {
						if (is_single) {
							for (int i = 0; i < units.size(); i++) {
								for (int j = 0; j < units.get(i).users.size(); j++) {
									units.get(i).users.get(j).ischecked = false;
								}
							}
						}
						units.get(groupPosition).users
						.get(childPosition).ischecked = true;
					}
					// Redraws the list so the checkbox shows the toggled flag.
					getUsersOfProjectGroupByUnitAdapter
							.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	static class ViewHolder {
		public RelativeLayout rl_child;
		public CircleImageView iv_icon;
		public TextView tv_name;
		public TextView tv_type;
		public CheckBox cb_isadd;
	}

	private void bindViews() {
		elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_getusersofprojectgroupbyunit);
	}
}
