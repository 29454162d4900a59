package com.mellania.ejianli.ui.inform;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

public class CommonInformReplyZhuanqianListActivity extends
		BaseActivity {
	private ExpandableListView elv_getusersofprojectgroupbyunit;
	private GetUsersOfProjectGroupByUnitAdapter adapter;
	private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();

	private String token;
	private String car_id;
	private String car_type;
	private String car_title;
	private String car_group_id;
	private String project_task_id;
	private String car_navBarTitle;
	private String car_content;
	private String car_mime;
	private String unitId;
	private String userId;
	private final int TO_SHARE = 1;
	private int notice_type = 0;

	private String informReplyWork;
	private List<String> informUpLoadFilePathList;
	private String informDelMimeIds;
	private String informSignPicPath;
	private String informXiaoxiangSignPicPath;
	private int share_state = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		setBaseTitle("选择人员");
		fetchIntent();
		bindViews();
		userId = SpUtils.getInstance(context).getString(
				"user_id", "");

		// 去掉分组指示器
		elv_getusersofprojectgroupbyunit.setGroupIndicator(null);
		getData();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On success the starting intent is handed back as the result.
		if (resultCode == RESULT_OK && requestCode == TO_SHARE) {
			Intent intent = getIntent();

			UtilLog.e("tag", "分享成功");

			setResult(RESULT_OK, intent);
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<GetUsersOfProjectGroupByUnit.Unit.User> users = new ArrayList<GetUsersOfProjectGroupByUnit.Unit.User>();
		// Walk all groups and collect the checked users. Given the single-choice click handler,
		// this is zero or one user.
		if (units != null && units.size() > 0) {
			for (int i = 0; i < units.size(); i++) {
				GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
				if (unit.users != null && unit.users.size() > 0) {
					for (int j = 0; j < unit.users.size(); j++) {
						GetUsersOfProjectGroupByUnit.Unit.User user = unit.users
								.get(j);
						if (user.ischecked)
							users.add(user);
					}
				}
			}
		}
		if (users.size() > 0) {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < users.size(); i++) {
				// 提交的时候传的是id
				list.add(Util.parseInt(users.get(i).user_id));
			}
			// The whole incoming payload, including the inform reply data, is forwarded unchanged
			// to ShareDetail.
			Intent intent = new Intent(context, ShareDetail.class);
			intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
			intent.putExtra("car_title", car_title);
			intent.putExtra("car_id", car_id);
			intent.putExtra("car_type", car_type);
			intent.putExtra("car_content", car_content);
			intent.putExtra("car_navBarTitle", car_navBarTitle);
			intent.putExtra("car_group_id", car_group_id);
			// A null car_mime is sent as the text "null".
			intent.putExtra("car_mime", car_mime + "");

			intent.putExtra("informReplyWork", informReplyWork);
			intent.putExtra("informDelMimeIds", informDelMimeIds);
			intent.putExtra("informUpLoadFilePathList",
					(Serializable) informUpLoadFilePathList);
			intent.putExtra("informSignPicPath", informSignPicPath);
			intent.putExtra("informXiaoxiangSignPicPath",
					informXiaoxiangSignPicPath);

			// Sent as "" rather than null when the caller gave no project_task_id.
			if (project_task_id == null) {
				project_task_id = "";
			}

			intent.putExtra("notice_type", notice_type);
			intent.putExtra("share_state", share_state);
			intent.putExtra("project_task_id", project_task_id + "");
			Log.i("sharecontent1", car_content);

			// Request code TO_SHARE (1) is the one onActivityResult checks for.
			startActivityForResult(intent, TO_SHARE);
			finish();
		} else {
			ToastUtils.shortgmsg(context, "当前没有选中任何人员");
		}

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_task_id = intent.getStringExtra("project_task_id");
		token = SpUtils.getInstance(context).get("token", null);
		car_id = intent.getStringExtra("car_id");
		car_type = intent.getStringExtra("car_type");
		car_title = intent.getStringExtra("car_title");
		car_group_id = intent.getStringExtra("car_group_id");
		// Fall back to the stored project_group_id when the caller passes none or an empty one.
		// This value scopes the user query.
		if (StringUtil.isNullOrEmpty(car_group_id)) {
			car_group_id = SpUtils.getInstance(getApplicationContext()).get(
					"project_group_id", null);
		}
		car_navBarTitle = intent.getStringExtra("car_navBarTitle");
		car_content = intent.getStringExtra("car_content");
		car_mime = intent.getStringExtra("car_mime");
		unitId = intent.getStringExtra("unitId");

		informReplyWork = intent.getStringExtra("informReplyWork");
		informDelMimeIds = intent.getStringExtra("informDelMimeIds");
		informUpLoadFilePathList = (List<String>) intent
				.getSerializableExtra("informUpLoadFilePathList");
		informSignPicPath = intent.getStringExtra("informSignPicPath");
		informXiaoxiangSignPicPath = intent
				.getStringExtra("informXiaoxiangSignPicPath");

		// Absent extras become -1, replacing the field's initial 0.
		notice_type = intent.getIntExtra("notice_type", -1);
		share_state = intent.getIntExtra("share_state", -1);

	}

	/**
	 * 获取所有数据
	 */
	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(getApplicationContext()).get("token", null));
		
		params.addQueryStringParameter("project_group_id", car_group_id);
		// unit_id narrows the query to one unit and is sent only when given.
		if (!StringUtil.isNullOrEmpty(unitId)) {
			params.addQueryStringParameter("unit_id", unitId);
		}

		// with_user=1 asks for each unit's users to be included; initPage needs them.
		params.addQueryStringParameter("with_user", "1");

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {

						UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
						loadNonet();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The loading state ends before parsing. A parse error below is only
						// printed.
						loadSuccess();
						UtilLog.e("tag", responseInfo.result);

						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// errcode is compared as text, and msg carries the JSON payload on
							// success or the error text otherwise.
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils
										.ToGson(msg,
												GetUsersOfProjectGroupByUnit.class);
								// A null or empty units list shows the no-data state instead of
								// the list.
								if (getUsersOfProjectGroupByUnit.units == null
										|| getUsersOfProjectGroupByUnit.units
												.size() <= 0) {
									loadNoData();
								} else {
									units = getUsersOfProjectGroupByUnit.units;
									initPage();
								}
							} else {
								ToastUtils.shortgmsg(context, msg);
								loadNonet();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 初始化界面
	 */
	private void initPage() {
		// users里面如果有自己的话，要把自己拿出来。
		String myUserId = SpUtils.getInstance(context).getString(
				"user_id", "");
		// Remove the current user, and anyone whose level is not 1 or 2, in place. After each
		// removal j is stepped back so the next user, now shifted into slot j, is not skipped.
		for (int i = 0; i < units.size(); i++) {
			GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
			if (Util.isListNotNull(unit.users)) {
				for (int j = 0; j < unit.users.size(); j++) {
					GetUsersOfProjectGroupByUnit.Unit.User user = unit.users
							.get(j);
					// user_id + "" makes this a text comparison with the stored user_id, whatever
					// type the field has.
					if (myUserId.equals(user.user_id + "")) {
						unit.users.remove(j);
						j--;
						continue;
					}
					int level = Util.parseInt(user.level);

					// 顶级跟二级都可以展示
					if (level == 1 || level == 2) {

					} else {
						// 剔除掉其他等级的用户
						unit.users.remove(j);
						j--;
					}
				}
			}
		}

		// 剔除掉没有人的分组
		for (int i = 0; i < units.size(); i++) {
			List<GetUsersOfProjectGroupByUnit.Unit.User> users = units.get(i).users;
			if (!Util.isListNotNull(users)) {
				units.remove(i);
				i--;
			}
		}

		// The adapter and the "分享" right button are set up only when at least one group survives
		// the pruning.
		if (Util.isListNotNull(units)) {
			adapter = new GetUsersOfProjectGroupByUnitAdapter();
			elv_getusersofprojectgroupbyunit.setAdapter(adapter);
			setRight1Text("分享");
		} else {
			loadNoData();
		}
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
		BitmapUtils bitmapUtils = null;

		@Override
		public int getGroupCount() {
			return units.size();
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
		public Object getChild(int groupPosition, int childPosition) {
			return units.get(groupPosition).users.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are always 0 and hasStableIds is false, so the list tracks rows by position
			// only.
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
				// Group rows reuse the item_monthly_report layout, and its tv_time view shows the
				// unit name.
				convertView = View.inflate(context,
						R.layout.item_monthly_report, null);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(units.get(groupPosition).name);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_share_user_list_child, null);
				viewHolder.iv_icon = (CircleImageView) convertView
						.findViewById(R.id.iv_icon_friends_addresslist);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name_friends_addresslist);
				viewHolder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type_friends_addresslist);
				viewHolder.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_select);
				viewHolder.rl_child = (RelativeLayout) convertView
						.findViewById(R.id.rl_child);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(units.get(groupPosition).users.get(
					childPosition).name);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(
					viewHolder.iv_icon,
					units.get(groupPosition).users.get(childPosition).user_pic);
			viewHolder.tv_type.setText(units.get(groupPosition).users
					.get(childPosition).title);
			viewHolder.iv_select.setSelected(units.get(groupPosition).users
					.get(childPosition).ischecked);
			// The listener is set again on every bind, so a recycled row always acts on its
			// current groupPosition and childPosition.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 分享userid只能选一个，单选。
					for (int i = 0; i < units.size(); i++) {
						GetUsersOfProjectGroupByUnit.Unit unit = units.get(i);
						if (Util.isListNotNull(unit.users)) {
							for (int j = 0; j < unit.users.size(); j++) {
								unit.users.get(j).ischecked = false;
							}
						}
					}
					units.get(groupPosition).users.get(childPosition).ischecked = true;

					GetUsersOfProjectGroupByUnitAdapter.this.notifyDataSetChanged();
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
		public CircleImageView iv_icon;
		public TextView tv_name;
		public TextView tv_type;
		public ImageView iv_select;
		public RelativeLayout rl_child;
	}

}
