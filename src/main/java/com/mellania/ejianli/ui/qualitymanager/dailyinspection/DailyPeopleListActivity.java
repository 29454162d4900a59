package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyDailyUnits;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * Lists project users grouped by unit in an expandable list. The right title button returns the
 * checked users as the "users" extra with RESULT_OK.
 */
public class DailyPeopleListActivity extends BaseActivity {

	private ExpandableListView elv_base_expandable_listview;

	private List<GetjtSafetyDailyUnits.Unit> units = new ArrayList<>();

	private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;

	private boolean is_single = false;
	private String project_group_id;
	private int type;
	private int internal_control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		setBaseTitle("选择人员");
		setRight1Text("确定");
		fetchIntent();
		bindViews();
		initData();
		// This runs after bindViews because the success callback sets the adapter on the list
		// view.
		getNewData();
	}

	private void getNewData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		// The "type" query parameter is always sent. project_group_id is added only when it is
		// neither null nor empty.
		params.addQueryStringParameter("type", "" + type);
		if (!StringUtil.isNullOrEmpty(project_group_id)) {
			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getjtSafetyDailyUnits, params, new RequestCallBack<String>() {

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
					String errorMsg = jsonObject.getString("errorMsg");
					if (errcode.equals("200")) {
						GetjtSafetyDailyUnits test = JsonUtils.ToGson(msg, GetjtSafetyDailyUnits.class);
						if (test.units != null && test.units.size() > 0) {
							// When internal_control is 1, only units whose unit_id equals the
							// stored "unit_id" are appended to units. Otherwise the field is
							// pointed at the server list itself.
							if (internal_control == 1) {
								String company_id = SpUtils.getInstance(context).get("unit_id", "");
								for (int i = 0; i < test.units.size(); i++) {
									if (company_id.equals(test.units.get(i).unit_id)) {
										units.add(test.units.get(i));
									}
								}
							} else {
								units = test.units;
							}
							// Filtering can leave nothing, so emptiness is checked again here
							// rather than relying on the server list size.
							if (units != null && units.size() > 0) {
								getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
								elv_base_expandable_listview.setAdapter(getUsersOfProjectGroupByUnitAdapter);
							} else {
								loadNoData();
							}

						} else {
							// loadSuccess was already called, so an empty server list shows only a
							// toast and not the no-data state.
							ToastUtils.shortgmsg(context, "没有查询到公司人员");
						}
					} else {
						ToastUtils.shortgmsg(context, errorMsg + msg);
						loadNonet();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void initData() {
		elv_base_expandable_listview.setGroupIndicator(null);
	}

	class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
		BitmapUtils bitmapUtils = null;

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return units.get(groupPosition).users.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// All ids are 0. This is tolerated because hasStableIds returns false.
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 复用convertView
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = View.inflate(context, R.layout.item_hidden_user, null);
				holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
				holder.iv_isadd = (ImageView) convertView.findViewById(R.id.iv_isadd);
				holder.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(units.get(groupPosition).users.get(childPosition).name);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(holder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
			holder.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);
			if (units.get(groupPosition).users.get(childPosition).ischecked) {
				holder.iv_isadd.setSelected(true);
			} else {
				holder.iv_isadd.setSelected(false);
			}
			holder.ll_child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In single mode every user in every unit is unchecked first, so at most one
					// user is checked across all groups. Otherwise the tap toggles only this user.
					if (is_single) {
						for (int i = 0; i < units.size(); i++) {
							for (int j = 0; j < units.get(i).users.size(); j++) {
								units.get(i).users.get(j).ischecked = false;
							}
						}
						units.get(groupPosition).users.get(childPosition).ischecked = true;
					} else {
						if (units.get(groupPosition).users.get(childPosition).ischecked) {
							units.get(groupPosition).users.get(childPosition).ischecked = false;
						} else {
							units.get(groupPosition).users.get(childPosition).ischecked = true;
						}
					}
					// A full refresh is needed because single mode may have cleared checks on
					// other visible rows.
					getUsersOfProjectGroupByUnitAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return units.get(groupPosition).users.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return units.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return units.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 复用convertView
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = View.inflate(context, R.layout.item_hidden_group, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(units.get(groupPosition).unit_name);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();

		List<ReturnUser> datas = new ArrayList<>();
		// The result follows unit order, then user order within each unit. Each entry carries its
		// unit's id and name.
		for (int i = 0; i < units.size(); i++) {
			for (int j = 0; j < units.get(i).users.size(); j++) {
				if (units.get(i).users.get(j).ischecked) {
					ReturnUser returnUser = new ReturnUser();
					returnUser.user_id = units.get(i).users.get(j).user_id;
					returnUser.user_name = units.get(i).users.get(j).name;
					returnUser.unit_id = units.get(i).unit_id;
					returnUser.unit_name = units.get(i).unit_name;
					datas.add(returnUser);
				}
			}
		}
		// The incoming intent is reused, so its original extras go back to the caller along with
		// "users".
		Intent intent = getIntent();
		intent.putExtra("users", (Serializable) datas);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Group and child rows share this holder. Group rows fill only tv_name.
	 */
	static class ViewHolder {

		public TextView tv_type, tv_name;
		public CircleImageView iv_icon;
		public ImageView iv_isadd;
		public LinearLayout ll_child;

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		is_single = intent.getBooleanExtra("is_single", false);
		project_group_id = intent.getStringExtra("project_group_id");
		// type defaults to 2. internal_control falls back to the field's current value, which is 0
		// before this call.
		type = intent.getIntExtra("type", 2);
		internal_control = intent.getIntExtra("internal_control", internal_control);
	}

	private void bindViews() {
		elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);

	}
}
