package com.mellania.ejianli.ui.inform;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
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
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class InformSelectAssignListActivity extends BaseActivity {

	private ExpandableListView elv_getusersofprojectgroupbyunit;

	private String project_group_id;
	private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
	private MyAdapter adapter;
	private String unitId;
	private String notice_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		fetchIntent();
		bindViews();
		initData();
		getData();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		unitId = intent.getStringExtra("unitId");
		notice_id = intent.getStringExtra("notice_id");

	}

	private void initData() {
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		// Passing null hides the default expand arrow on group rows.
		elv_getusersofprojectgroupbyunit.setGroupIndicator(null);
		setBaseTitle("发送人");

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Collect checked users from all units. With no selection, a toast is shown and no request
		// is sent.
		List<String> ids = new ArrayList<>();
		if (units != null && units.size() > 0) {
			for (GetUsersOfProjectGroupByUnit.Unit ut : units) {
				if (Util.isListNotNull(ut.users)) {
					for (GetUsersOfProjectGroupByUnit.Unit.User app : ut.users) {
						if (app.ischecked) {
							ids.add(app.user_id);
						}
					}
				}
			}
		}

		if (Util.isListNotNull(ids)) {
			requetAssign(ids);
		} else {
			ToastUtils.shortgmsg(context, "当前选择的分派人不能为空");
		}
	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		params.addQueryStringParameter("project_group_id", project_group_id);
		// unit_id is sent only when the caller passed one. Otherwise the request has no unit
		// filter.
		if (!StringUtil.isNullOrEmpty(unitId)) {
			params.addQueryStringParameter("unit_id", unitId);
		}
		params.addQueryStringParameter("with_user", "1");
		HttpUtils utils = new HttpUtils();

		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params,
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
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");

							if (errcode.equals("200")) {

								GetUsersOfProjectGroupByUnit usu = JsonUtils.ToGson(msg,
										GetUsersOfProjectGroupByUnit.class);
								// A reply with no units shows the empty-data view instead of the
								// list.
								if (usu.units != null && usu.units.size() > 0) {
									units = usu.units;
									initPage();
								} else {
									loadNoData();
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

	private void initPage() {
		// 去除当前登录的用户
		String mLoginUserId = SpUtils.getInstance(context).getString("user_id", "");

		// The current user is removed before empty units are dropped. A unit whose only member was
		// the logged-in user becomes empty here and is then removed by the next loop.
		for (int i = 0; i < units.size(); i++) {
			GetUsersOfProjectGroupByUnit.Unit app = units.get(i);
			if (Util.isListNotNull(app.users)) {
				for (int j = 0; j < app.users.size(); j++) {
					if (mLoginUserId.equals(app.users.get(j).user_id)) {
						app.users.remove(j);
						// Step back after removing so the user that shifted into index j is
						// checked too. Without it, the second of two matching entries in a row
						// would be skipped.
						j--;
					}
				}
			}
		}
		// 去除用户为空的单位
		for (int i = 0; i < units.size(); i++) {
			GetUsersOfProjectGroupByUnit.Unit app = units.get(i);
			if (!Util.isListNotNull(app.users)) {
				units.remove(i);
				// Same as the loop above: step back so the unit that moved into index i is not
				// skipped after the removal.
				i--;
			}
		}

		// After filtering, every unit may be gone. The confirm button is only shown when at least
		// one user can be picked.
		if (Util.isListNotNull(units)) {
			// 加载页面

			adapter = new MyAdapter();
			elv_getusersofprojectgroupbyunit.setAdapter(adapter);
			setRight1Text("确定");
		} else {
			loadNoData();
		}
	}

	private void bindViews() {
		elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	/**
	 * 分派
	 */
	private void requetAssign(List<String> ids) {
		String token = SpUtils.getInstance(context).get("token", null);
		// 显示提示框
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("notice_id", notice_id);
		// The ids are sent as one string made by List.toString, not as a JSON array. For example,
		// ids "12" and "34" become "[12, 34]".
		map.put("userIds", ids.toString());
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.assignNoticeV2, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Dismiss first, so the progress dialog closes even when the body is not valid
					// JSON or errcode is not a number.
					dialog.dismiss();
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", msg);
					// errcode is parsed as an int here. A non-numeric value throws, the catch
					// below takes it, and the screen stays open with no toast.
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "分派成功");
						finish();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	static class ViewHolder {
		public TextView tv_name;
		public CircleImageView iv_icon;
		public TextView tv_user_type;
		public TextView tv_state;
		public ImageView iv_select;
	}

	class MyAdapter extends BaseExpandableListAdapter {
		BitmapUtils bitmapUtils = null;

		@Override
		public int getGroupCount() {

			return units.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Every unit here has a non-empty users list because initPage removed the others, so
			// users is never null.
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
			// Ids are all 0, which matches hasStableIds returning false.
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

			// Group rows fill only tv_name; the other holder fields stay null.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_monthly_report, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(units.get(groupPosition).name);
			return convertView;

		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_inform_select_project_person_child, null);
				holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GetUsersOfProjectGroupByUnit.Unit.User user = units.get(groupPosition).users.get(childPosition);
			holder.tv_name.setText(user.name);

			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(holder.iv_icon, user.user_pic);
			holder.tv_user_type.setText(user.title);

			// Set the selection both ways, because recycled rows still carry the state of the user
			// they showed before.
			if (user.ischecked) {
				holder.iv_select.setSelected(true);
			} else {
				holder.iv_select.setSelected(false);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the model flag is toggled. Redrawing lets each row read its state back
					// from user.ischecked.
					user.ischecked = !user.ischecked;
					notifyDataSetChanged();
				}
			});

			holder.tv_state.setVisibility(View.GONE);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
}
