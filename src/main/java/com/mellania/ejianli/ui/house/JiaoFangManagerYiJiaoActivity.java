package com.mellania.ejianli.ui.house;

import android.app.Dialog;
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
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目团队的移交
 */
public class JiaoFangManagerYiJiaoActivity extends BaseActivity {

	private ExpandableListView elv_base_expandable_listview;
	/**
	 * Starts empty so the adapter and onRight1Click work before data arrives. On success it is
	 * replaced wholesale by the server's list.
	 */
	private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
	private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
	private boolean is_single = false;
	private String project_group_id; // 项目团队的id
	private String token;
	private String unitKind = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		setBaseTitle("选择人员");
		fetchIntent();
		bindViews();
		elv_base_expandable_listview.setGroupIndicator(null);
		getData();

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = getIntent();
		intent.putExtra("units", (Serializable) units);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		is_single = intent.getBooleanExtra("is_single", false);
		project_group_id = intent.getStringExtra("project_group_id");
		token = SpUtils.getInstance(context).get("token", null);
	}

	/**
	 * Loads the project group's users grouped by unit. unitKinds is sent as a fixed
	 * comma-separated filter.
	 */
	private void getData() {
		loadStart();
		RequestParams entity = new RequestParams();
		entity.addHeader("Authorization", SpUtils
				.getInstance(getApplicationContext()).get("token", null));
		entity.addQueryStringParameter("project_group_id", project_group_id);

		entity.addQueryStringParameter("unitKinds", "1,7,8");
		new HttpUtils().send(HttpRequest.HttpMethod.GET,
				ConstantUtils.getUsersOfProjectGroupByUnitV2, entity,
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
							// errcode is compared as text, and getString also turns a numeric
							// errcode into its string form. Any other code shows the no-network
							// state.
							if (errcode.equals("200")) {
								GetUsersOfProjectGroupByUnit fromJsonGoToObj = JsonUtils
										.ToGson(msg,
												GetUsersOfProjectGroupByUnit.class);

								// A missing or empty units list leaves the previous list and
								// adapter in place and only shows a toast.
								if (fromJsonGoToObj.units != null
										&& fromJsonGoToObj.units.size() > 0) {

									units = fromJsonGoToObj.units;
									getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
									elv_base_expandable_listview
											.setAdapter(getUsersOfProjectGroupByUnitAdapter);
								} else {
									ToastUtils.shortgmsg(context, "没有查询到公司人员");
								}
							} else {
								loadNonet();
							}

						} catch (Exception e) {
							// Parse errors are only logged. The loading view was already switched
							// to success above.
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 项目团队的移交
	 */
	private void yiJiaoManager(final String user_id) {
		// Posts {project_group_id, user_id} as JSON to hand the team manager role to the chosen
		// user. On errcode "200" the chosen id is returned as groupManagerId and the screen
		// closes. Any other code dismisses the dialog with a failure toast.
		String url = ConstantUtils.transferTeamManagerPrivilege;

		final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, String> map = new HashMap<String, String>();
		map.put("project_group_id", project_group_id);
		map.put("user_id", user_id);
		ObjectMapper objectMapper = new ObjectMapper();
		// If building the JSON body throws, the request is still sent, without a body.
		try {
			String writeValueAsString = objectMapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(writeValueAsString
					.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "提交失败,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject jsonObject = new JSONObject(result.result);
							String errcode = jsonObject.getString("errcode");
							if (errcode.equals("200")) {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, "提交成功");

								Intent intent = getIntent();
								intent.putExtra("groupManagerId", user_id);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, "提交失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							ToastUtils.shortgmsg(context, "提交失败,请检查网络");
						}

					}

				});
	}

	private void bindViews() {
		elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	/**
	 * Two-level list with units as groups and their users as children. All ids are 0 and not
	 * stable, so positions are the only identity.
	 */
	class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
		BitmapUtils bitmapUtils = null;// 用于下载显示头像

		@Override
		public int getGroupCount() {
			return units.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each unit's users list must be non-null here.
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Group rows reuse item_monthly_report. The unit name goes into its tv_time view,
				// and the holder's other fields stay null for group rows.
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
			ViewHolder holder = null;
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

			// A new BitmapUtils is created each time a child row is bound. The same avatar is used
			// for both the loading and the failed image.
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils
					.configDefaultLoadingImage(R.drawable.employee_avatar1);// 加载中的图片
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.employee_avatar1);// 加载失败的图片
			// 先显示缓存图片,如果缓存图片不存在,再下载
			bitmapUtils.display(holder.iv_icon, units.get(groupPosition).users
					.get(childPosition).user_pic);
			holder.tv_type.setText(units.get(groupPosition).users
					.get(childPosition).title);

			if (is_single) {
				holder.cb_isadd.setVisibility(View.INVISIBLE);
			}

			holder.cb_isadd.setChecked(units.get(groupPosition).users
					.get(childPosition).ischecked);// 是否选中checkbox

			// Keeps the checkbox from taking focus so the row itself still receives clicks.
			holder.cb_isadd.setFocusable(false);

			// 不需要点选按钮, 点击条目后, 直接调用移交接口
			holder.cb_isadd.setVisibility(View.GONE);
			// Tapping a row starts the transfer at once, without confirmation. The listener is set
			// again on every bind, so a recycled row always targets its current user.
			holder.rl_child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					yiJiaoManager(units.get(groupPosition).users
							.get(childPosition).user_id);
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
	 * viewholder
	 */
	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_type;
		public CircleImageView iv_icon;
		public CheckBox cb_isadd;
		public RelativeLayout rl_child;
	}

}
