package com.mellania.ejianli.ui.jlhl.task;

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
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit.Unit;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit.Unit.User;
import com.mellania.ejianli.bean.ReturnUnit;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据项目组和公司查询人员列表
 * 
 */
public class UsersOfProjectGroupByUnitActivity extends BaseActivity {

	private ExpandableListView elv_base_expandable_listview;
	private String project_group_id;
	private String leader;
	private String unitKinds;
	private String unit_id;
	private String with_user;
	private List<Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
	private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
	private boolean is_single = false;
	private int mFromPage;
	private UnitAdapter unitAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		// Must run before initData and getData, which read with_user and unit_local.
		fetchIntent();
		// Must run before initData, which sets the group indicator on the list view.
		bindViews();
		initData();
		// Runs last because the response handler fills the groups that initData created.
		getData();
	}

	private void initData() {
		// with_user is null when the caller omits it, so this falls into user mode. That matches
		// getData sending "1" by default.
		if ("0".equals(with_user)) {
			setBaseTitle("选择公司");
		} else {
			setBaseTitle("选择人员");
			setRight1Text("确定");
		}

		elv_base_expandable_listview.setGroupIndicator(null);

		// Each branch appends groups in a fixed order, and judgeUnits and the empty-result path
		// index them by position. With any other local type, or an empty stored type, no group is
		// created.
		if ("0".equals(with_user)) {

			// 单位可查看自己的单位,包括分包商
			if (unit_local.type.equals("17")) {// 建设单位主管部门
				UnitTypeInfo unitTypeInfo_zhuguan = new UnitTypeInfo();
				unitTypeInfo_zhuguan.unit_type_name = "建设主管部门";
				unitTypeInfo_zhuguan.unit_type = "17";
				unitTypeInfo_zhuguan.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_zhuguan);
				UnitTypeInfo unitTypeInfo_jianli = new UnitTypeInfo();
				unitTypeInfo_jianli.unit_type_name = "监理";
				unitTypeInfo_jianli.unit_type = "4";
				unitTypeInfo_jianli.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_jianli);
				UnitTypeInfo unitTypeInfo_zongbao = new UnitTypeInfo();
				unitTypeInfo_zongbao.unit_type_name = "施工方-总包";
				unitTypeInfo_zongbao.unit_type = "2";
				unitTypeInfo_zongbao.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_zongbao);
				UnitTypeInfo unitTypeInfo_fenbao = new UnitTypeInfo();
				unitTypeInfo_fenbao.unit_type_name = "施工方-分包";
				unitTypeInfo_fenbao.unit_type = "3";
				unitTypeInfo_fenbao.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_fenbao);
			} else if (unit_local.type.equals("5")) {// 质监站
				UnitTypeInfo unitTypeInfo_zhijianzhan = new UnitTypeInfo();
				unitTypeInfo_zhijianzhan.unit_type_name = "质监站";
				unitTypeInfo_zhijianzhan.unit_type = "5";
				unitTypeInfo_zhijianzhan.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_zhijianzhan);
				UnitTypeInfo unitTypeInfo_jianli = new UnitTypeInfo();
				unitTypeInfo_jianli.unit_type_name = "监理";
				unitTypeInfo_jianli.unit_type = "4";
				unitTypeInfo_jianli.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_jianli);
				UnitTypeInfo unitTypeInfo_zongbao = new UnitTypeInfo();
				unitTypeInfo_zongbao.unit_type_name = "施工方-总包";
				unitTypeInfo_zongbao.unit_type = "2";
				unitTypeInfo_zongbao.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_zongbao);
				UnitTypeInfo unitTypeInfo_fenbao = new UnitTypeInfo();
				unitTypeInfo_fenbao.unit_type_name = "施工方-分包";
				unitTypeInfo_fenbao.unit_type = "3";
				unitTypeInfo_fenbao.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_fenbao);
			} else if (unit_local.type.equals("1") || unit_local.type.equals("7") || unit_local.type.equals("8")) {// 甲方
				UnitTypeInfo unitTypeInfo_jiafang = new UnitTypeInfo();
				unitTypeInfo_jiafang.unit_type_name = "甲方";
				// Unlike the other groups, the 甲方 group takes the local type itself ("1", "7" or
				// "8") instead of a fixed code.
				unitTypeInfo_jiafang.unit_type = unit_local.type;
				unitTypeInfo_jiafang.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_jiafang);
				UnitTypeInfo unitTypeInfo_jianli = new UnitTypeInfo();
				unitTypeInfo_jianli.unit_type_name = "监理";
				unitTypeInfo_jianli.unit_type = "4";
				unitTypeInfo_jianli.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_jianli);
				UnitTypeInfo unitTypeInfo_zongbao = new UnitTypeInfo();
				unitTypeInfo_zongbao.unit_type_name = "施工方-总包";
				unitTypeInfo_zongbao.unit_type = "2";
				unitTypeInfo_zongbao.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_zongbao);
				UnitTypeInfo unitTypeInfo_fenbao = new UnitTypeInfo();
				unitTypeInfo_fenbao.unit_type_name = "施工方-分包";
				unitTypeInfo_fenbao.unit_type = "3";
				unitTypeInfo_fenbao.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_fenbao);
			} else if (unit_local.type.equals("2")) {// 施工方总包
				UnitTypeInfo unitTypeInfo_zongbao = new UnitTypeInfo();
				unitTypeInfo_zongbao.unit_type_name = "施工方-总包";
				unitTypeInfo_zongbao.unit_type = "2";
				unitTypeInfo_zongbao.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_zongbao);
				UnitTypeInfo unitTypeInfo_fenbao = new UnitTypeInfo();
				unitTypeInfo_fenbao.unit_type_name = "施工方-分包";
				unitTypeInfo_fenbao.unit_type = "3";
				unitTypeInfo_fenbao.units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
				unitTypeInfos.add(unitTypeInfo_fenbao);
			}

		}

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Collects checked items from units, the list the per-user adapter toggles. If nothing is
		// checked it returns and the screen stays open.
		if ("0".equals(with_user)) {
			// 01.获取选中的
			List<ReturnUnit> returnUnits = new ArrayList<ReturnUnit>();
			for (int i = 0; i < units.size(); i++) {
				if (units.get(i).ischecked) {
					ReturnUnit returnUnit = new ReturnUnit();
					returnUnit.unit_id = units.get(i).unit_id;
					returnUnit.unit_name = units.get(i).name;
					returnUnits.add(returnUnit);
				}
			}
			if (returnUnits.size() == 0) {
				return;
			}
			// Reuses the launching intent, so the caller gets its own extras back alongside the
			// result.
			Intent intent = getIntent();
			// The cast selects the Serializable overload of putExtra. ArrayList itself is
			// Serializable.
			intent.putExtra("units", (Serializable) returnUnits);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			List<ReturnUser> returnUsers = new ArrayList<ReturnUser>();
			for (int i = 0; i < units.size(); i++) {
				for (int j = 0; j < units.get(i).users.size(); j++) {
					if (units.get(i).users.get(j).ischecked) {
						ReturnUser returnUser = new ReturnUser();
						returnUser.user_id = units.get(i).users.get(j).user_id;
						returnUser.user_name = units.get(i).users.get(j).name;
						// Each user carries its unit's id and name, so one unit with three checked
						// users gives three entries with the same unit fields.
						returnUser.unit_id = units.get(i).unit_id;
						returnUser.unit_name = units.get(i).name;
						returnUsers.add(returnUser);
					}
				}
			}
			if (returnUsers.size() == 0) {
				return;
			}
			Intent intent = getIntent();
			intent.putExtra("users", (Serializable) returnUsers);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		is_single = intent.getBooleanExtra("is_single", false);
		project_group_id = intent.getStringExtra("project_group_id");
		leader = intent.getStringExtra("leader");
		unitKinds = intent.getStringExtra("unitKinds");
		unit_id = intent.getStringExtra("unit_id");
		with_user = intent.getStringExtra("with_user");
		// 当前公司
		unit_local = new Unit();
		unit_local.name = SpUtils.getInstance(context).getString("unit_name", "");
		unit_local.type = SpUtils.getInstance(context).getString("unit_type", "");
		unit_local.unit_id = SpUtils.getInstance(context).getString("unit_id", "");
		mFromPage = intent.getIntExtra("from", 0);
	}

	/*************************************************************************************************************** 此处为网络请求数据的代码 *******************************************************************************************************************************/
	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		// The stored token is sent as the Authorization header.
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		params.addQueryStringParameter("project_group_id", project_group_id);
		if (!StringUtil.isNullOrEmpty(unit_id)) {
			params.addQueryStringParameter("unit_id", unit_id);
		}
		// With no leader given, "-1" is sent in its place.
		if (!StringUtil.isNullOrEmpty(leader)) {
			params.addQueryStringParameter("leader", leader);
		} else {
			params.addQueryStringParameter("leader", "-1");
		}
		// The defaults below apply only to the request. The fields stay null, so the checks on
		// with_user elsewhere still see null.
		if (!StringUtil.isNullOrEmpty(unitKinds)) {
			params.addQueryStringParameter("unitKinds", unitKinds);
		} else {
			// 4 ：监理 1 、 甲方 3 、 分包 2 、 总包
			params.addQueryStringParameter("unitKinds", "1,2,3,4,7,8");
		}
		if (!StringUtil.isNullOrEmpty(with_user)) {
			params.addQueryStringParameter("with_user", with_user);
		} else {
			params.addQueryStringParameter("with_user", "1");
		}

		// Logs the request parameters as they were passed in, before any defaults.
		UtilLog.e("tag", project_group_id + "--" + unit_id + "--" + leader + "--" + unitKinds + "--" + with_user);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Loading is marked done before parsing. A non-200 errcode then switches to the
				// no-network state.
				loadSuccess();
				UtilLog.e("tag1", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String err = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (err.equals("200")) {
						GetUsersOfProjectGroupByUnit mGetUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
						// With no units returned, company mode still shows the local unit in the
						// first group, while user mode only shows a toast.
						if (mGetUsersOfProjectGroupByUnit.units == null || mGetUsersOfProjectGroupByUnit.units.size() <= 0) {

							// 查不到公司时，把本单位添加到第一个分组中
							if ("0".equals(with_user)) {
								// If unit_local.type matched no branch in initData, unitTypeInfos
								// is empty and get(0) throws. The catch below then swallows it, so
								// no adapter is set.
								unitTypeInfos.get(0).units.add(unit_local);
								unitAdapter = new UnitAdapter();
								elv_base_expandable_listview.setAdapter(unitAdapter);
							} else {
								ToastUtils.shortgmsg(context, "没有查询到公司人员");
							}
						} else {
							// units is replaced by the server list. Both the user adapter and
							// onRight1Click read this field.
							units = mGetUsersOfProjectGroupByUnit.units;
							if (units == null || units.size() <= 0) {
								loadNoData();
							} else {
								// 从页面1进入时移除level为5的人员
								if (mFromPage == 1) {
									Iterator<Unit> iterator = units.iterator();
									while (iterator.hasNext()) {
										Unit unit = iterator.next();
										Iterator<User> user_ite = unit.users.iterator();
										while (user_ite.hasNext()) {
											User user = user_ite.next();
											if (user.level.equals("5")) {
												user_ite.remove();
											}
										}
									}
								}

								// Company mode groups units by type through UnitAdapter. Any other
								// with_user value shows units with their users.
								if ("0".equals(with_user)) {
									judgeUnits(units);
								} else {
									getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
									elv_base_expandable_listview.setAdapter(getUsersOfProjectGroupByUnitAdapter);
								}
							}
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

	/**
	 * 不能忘了本单位
	 * 
	 * @param units
	 */
	private void judgeUnits(List<Unit> units) {
		// This relies on the group order built in initData. For types 17, 5, 1, 7 and 8, index 0
		// is the own-type group, 1 is 监理 ("4"), 2 is 总包 ("2") and 3 is 分包 ("3"). For type "2",
		// index 0 is 总包 and 1 is 分包. Reordering or removing a group there shifts these indexes.
		// Server units of any other type are dropped.
		if (unit_local.type.equals("17") || unit_local.type.equals("5") || unit_local.type.equals("1") || unit_local.type.equals("7") || unit_local.type.equals("8")) {// 建设主管部门,质监站,甲方
			// The local unit always goes first in group 0, even when the server list does not
			// include it.
			unitTypeInfos.get(0).units.add(unit_local);
			for (int i = 0; i < units.size(); i++) {
				if ("4".equals(units.get(i).type)) {
					unitTypeInfos.get(1).units.add(units.get(i));
				} else if ("2".equals(units.get(i).type)) {
					unitTypeInfos.get(2).units.add(units.get(i));
				} else if ("3".equals(units.get(i).type)) {
					unitTypeInfos.get(3).units.add(units.get(i));
				}
			}
		} else if (unit_local.type.equals("2")) {// 施工方-总包
			unitTypeInfos.get(0).units.add(unit_local);
			for (int i = 0; i < units.size(); i++) {
				if ("3".equals(units.get(i).type)) {
					unitTypeInfos.get(1).units.add(units.get(i));
				}
			}
		}

		unitAdapter = new UnitAdapter();
		elv_base_expandable_listview.setAdapter(unitAdapter);
	}

	/*************************************************************************************************************** 此处初始化控件的代码 *******************************************************************************************************************************/
	private void bindViews() {
		elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	/*************************************************************************************************************** ExpandableListView的adapter和viewholder封装的代码 *******************************************************************************************************************************/
	// 本单位
	Unit unit_local;
	/**
	 * Filled once in initData. Positions in this list are the group positions of UnitAdapter.
	 */
	private List<UnitTypeInfo> unitTypeInfos = new ArrayList<UnitTypeInfo>();;

	/**
	 * One expandable group: a display name, a type code, and the units shown under it.
	 */
	private class UnitTypeInfo {
		private String unit_type_name;
		private List<Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
		private String unit_type;

	}

	/**
	 * 按单位类型分组的公司列表
	 */
	class UnitAdapter extends BaseExpandableListAdapter {

		BitmapUtils bitmapUtils = null;

		@Override
		public int getGroupCount() {
			// The field is initialized at declaration, so this check only matters if it is
			// reassigned to null.
			if (unitTypeInfos != null) {
				return unitTypeInfos.size();
			} else {
				return 0;
			}

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (unitTypeInfos.get(groupPosition).units != null) {
				return unitTypeInfos.get(groupPosition).units.size();
			} else {
				return 0;
			}

		}

		@Override
		public Object getGroup(int groupPosition) {
			return unitTypeInfos.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return unitTypeInfos.get(groupPosition).units.get(childPosition);
		}

		/**
		 * Ids are not stable, as hasStableIds reports, so the constant 0 is not used to tell rows
		 * apart.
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			final GroupViewHolder holder;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_work_path, null);
				holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
				holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			UnitTypeInfo unitTypeInfo = unitTypeInfos.get(groupPosition);
			holder.tv_type_name.setText(unitTypeInfo.unit_type_name);

			// The arrow's selected state mirrors whether the group is expanded.
			if (isExpanded) {
				holder.iv_arrow.setSelected(true);
			} else {
				holder.iv_arrow.setSelected(false);
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_child_work_path, null);
				holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				holder.v_line = convertView.findViewById(R.id.v_line);
				holder.v_top_line = convertView.findViewById(R.id.v_top_line);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.tv_unit_name.setText(unitTypeInfos.get(groupPosition).units.get(childPosition).name);
			// The top line is shown only above the first unit of a group.
			if (childPosition == 0) {
				holder.v_top_line.setVisibility(View.VISIBLE);
			} else {
				holder.v_top_line.setVisibility(View.GONE);
			}
			// Tapping a unit returns just that unit, with its type, and closes the screen
			// immediately. The right-hand button is not involved.
			holder.tv_unit_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 01.获取选中的
					List<ReturnUnit> returnUnits = new ArrayList<ReturnUnit>();
					ReturnUnit returnUnit = new ReturnUnit();
					returnUnit.unit_id = unitTypeInfos.get(groupPosition).units.get(childPosition).unit_id;
					returnUnit.unit_name = unitTypeInfos.get(groupPosition).units.get(childPosition).name;
					returnUnit.unit_type = unitTypeInfos.get(groupPosition).units.get(childPosition).type;
					returnUnits.add(returnUnit);
					// 02.finish退出
					if (returnUnits.size() == 0) {
						return;
					}
					Intent intent = getIntent();
					intent.putExtra("units", (Serializable) returnUnits);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class GroupViewHolder {
			public TextView tv_type_name;
			public ImageView iv_arrow;
		}

		class ChildViewHolder {
			public TextView tv_unit_name;
			public View v_line;
			public View v_top_line;
		}
	}

	/**
	 * 二级tree
	 * 
	 */
	class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {

		BitmapUtils bitmapUtils = null;

		@Override
		public int getGroupCount() {
			if (units != null) {
				return units.size();
			} else {
				return 0;
			}

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (units.get(groupPosition).users != null) {
				return units.get(groupPosition).users.size();
			} else {
				return 0;
			}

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
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_group, null);
				// The unit name goes into the view with id tv_time in item_unit_group.
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_isadd = (ImageView) convertView.findViewById(R.id.iv_isadd);
				holder.iv_icom = (ImageView) convertView.findViewById(R.id.iv_icom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_name.setText(units.get(groupPosition).name);
			if ("0".equals(with_user)) {
				holder.iv_isadd.setVisibility(View.VISIBLE);
				holder.iv_icom.setVisibility(View.GONE);
			} else {
				holder.iv_isadd.setVisibility(View.GONE);
				holder.iv_icom.setVisibility(View.VISIBLE);
			}
			// The checked state is shown through the selected state of iv_isadd, so recycled views
			// must be reset every time.
			if (units.get(groupPosition).ischecked) {
				holder.iv_isadd.setSelected(true);
			} else {
				holder.iv_isadd.setSelected(false);
			}
			holder.iv_isadd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In single mode every unit is cleared before the tapped one is set, so at
					// most one stays checked. Tapping an already-checked unit keeps it checked. In
					// multi mode a tap toggles.
					if (is_single) {
						for (int i = 0; i < units.size(); i++) {
							units.get(i).ischecked = false;
						}
						units.get(groupPosition).ischecked = true;
					} else {
						if (units.get(groupPosition).ischecked) {
							units.get(groupPosition).ischecked = false;
						} else {
							units.get(groupPosition).ischecked = true;
						}
					}
					// A full refresh is needed because single mode may have unchecked rows other
					// than the tapped one.
					getUsersOfProjectGroupByUnitAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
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
			// While the avatar loads, or if it fails to load, the same default image is shown.
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(holder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
			holder.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);
			// Rows are recycled, so the selected state is set in both branches.
			if (units.get(groupPosition).users.get(childPosition).ischecked) {
				holder.iv_isadd.setSelected(true);
			} else {
				holder.iv_isadd.setSelected(false);
			}
			holder.ll_child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single mode clears users in every unit, not just this group, so exactly one
					// user ends up checked across the whole list.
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
					getUsersOfProjectGroupByUnitAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Shared by group and child rows. Each row binds only the fields its own layout has, so the
	 * rest stay null.
	 */
	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_type;
		public CircleImageView iv_icon;
		public ImageView iv_isadd, iv_icom;
		public LinearLayout ll_child;

	}
}
