package com.mellania.ejianli.ui.datamanagement;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 得到经过公司分组后的项目人员
 */
public class ProjectPeopleActivity extends BaseActivity {
	// 项目分组的Id
	private String project_group_id;
	private String token;
	private ExpandableListView elv_getusersofprojectgroupbyunit;
	// 分组数据
	private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
	private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
	private boolean is_single = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_get_users_of_project_group_by_unit);
		setBaseTitle("项目人员");
		fetchIntent();
		bindViews();
		// fetchIntent and bindViews must run before getData, because the request reads
		// project_group_id and the success callback sets the adapter on the list view.
		getData();
	}

	/**
	 * 获取公司 分组 数据
	 */
	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(getApplicationContext()).get("token", null));
		// project_group_id comes from shared preferences and is an empty string if nothing was
		// stored. It is sent as it is.
		params.addQueryStringParameter("project_group_id", project_group_id);

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPgUnitUsers, params,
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
							JSONObject json = new JSONObject(
									responseInfo.result);
							String errcode = json.getString("errcode");
							String msg = json.getString("msg");
							// errcode is compared as the string "200", and msg carries the JSON
							// payload that is parsed into the bean. Any other code shows the
							// no-network state.
							if (errcode.equals("200")) {
								GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils
										.ToGson(msg,
												GetUsersOfProjectGroupByUnit.class);
								if (getUsersOfProjectGroupByUnit.units != null
										&& getUsersOfProjectGroupByUnit.units
												.size() > 0) {
									// The adapter reads the units field on every call, so the
									// field is replaced before the adapter is created and
									// attached.
									units = getUsersOfProjectGroupByUnit.units;
									getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
									elv_getusersofprojectgroupbyunit
											.setAdapter(getUsersOfProjectGroupByUnitAdapter);
								} else {
									// An empty or missing list sets no adapter, so the list stays
									// blank apart from the toast.
									ToastUtils.shortgmsg(context, "没有查询到公司人员");
								}
							} else {
								loadNonet();
							}
						} catch (Exception e) {
							// loadSuccess has already run, so a parse failure leaves a blank
							// screen and only prints the trace.
							e.printStackTrace();
						}
					}
				});

	}

	private void bindViews() {
		elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_getusersofprojectgroupbyunit);
	}

	private void fetchIntent() {
		project_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", "");
		token = SpUtils.getInstance(context).get("token", null);
	}

	class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
		BitmapUtils bitmapUtils = null;

		@Override
		public int getGroupCount() {
			return units.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// This expects every unit to carry a non-null users list.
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

			// Ids are a constant 0, and hasStableIds returns false to match.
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

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Group rows reuse the item_monthly_report layout, and the unit name goes into its
				// tv_time view.
				convertView = View.inflate(context,
						R.layout.item_monthly_report, null);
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
			final ViewHolder holder;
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
			holder.tv_name
					.setText(units.get(groupPosition).users.get(childPosition).name);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils
					.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			// While the avatar loads, and if it fails, employee_avatar1 is shown instead.
			bitmapUtils.display(holder.iv_icon,
					units.get(groupPosition).users.get(childPosition).user_pic);
			holder.tv_type.setText(units.get(groupPosition).users.get(
					childPosition).title);
			if (is_single) {
				holder.cb_isadd.setVisibility(View.INVISIBLE);
			}

			holder.cb_isadd.setChecked(units.get(groupPosition).users.get(
					childPosition).ischecked);
			// Making the checkbox non-focusable leaves the row able to receive the click.
			holder.cb_isadd.setFocusable(false);
			// The checkbox is always hidden after this line, whatever is_single is.
			holder.cb_isadd.setVisibility(View.GONE);
			holder.rl_child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This reuses the launching intent, so the result holds the caller's extras
					// plus user_name and user_id.
					Intent intent = getIntent();
					intent.putExtra(
							"user_name",
							units.get(groupPosition).users.get(childPosition).name);
					intent.putExtra(
							"user_id",
							units.get(groupPosition).users.get(childPosition).user_id);
					// 把选中的人员回传给调用方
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
	}

	/**
	 * Group and child rows share this holder. Group rows fill only tv_name.
	 */
	static class ViewHolder {
		public CheckBox cb_isadd;
		public TextView tv_type;
		public TextView tv_name;
		public CircleImageView iv_icon;
		public RelativeLayout rl_child;
	}

}
