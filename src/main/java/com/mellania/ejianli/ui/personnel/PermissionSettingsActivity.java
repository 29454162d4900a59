package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAttendaceUnitDepartment;
import com.mellania.ejianli.bean.GetAttendanceApplys;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one attendance applicant and the unit's departments, lets each department be switched open
 * or closed, and posts the resulting id lists.
 */
public class PermissionSettingsActivity extends BaseActivity {

	private GetAttendanceApplys.Apply apply_user;
	private String unit_id;
	private String token;
	private String project_group_id;
	private TextView tv_apply_time;
	private TextView tv_apply_user_name;
	private TextView tv_is_agree;
	private TextView tv_apply_name_and_applied_unit_name;
	private ListView lv_unit_department;
	private ImageView iv_back;
	private TextView tv_submit;
	private LinearLayout ll_head;
	private LinearLayout ll_content;
	private List<GetAttendaceUnitDepartment.DepartmentBean> department = new ArrayList<>();
	private UnitDepartmentAdapter unitDepartmentAdapter;
	private List<Integer> open_department_ids = new ArrayList<>();
	private List<Integer> close_department_ids = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_permission_settings, R.id.ll_head, R.id.content);
		// Order matters: initData needs apply_user and the bound views, and getData needs the
		// token and ids read here.
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void getData() {
		String getAttendaceUnitDepartment = ConstantUtils.getAttendaceUnitDepartment;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		requestParams.addQueryStringParameter("is_all_department", "1");
		requestParams.addQueryStringParameter("project_group_id", project_group_id);
		requestParams.addQueryStringParameter("unit_id", unit_id);
		requestParams.addQueryStringParameter("user_id", apply_user.apply_user_id);
		final Dialog dialog = Util.createProgressDialog(context, "正在请求部门");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.GET, getAttendaceUnitDepartment, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getAttendace", responseInfo.result.toString());
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetAttendaceUnitDepartment getAttendaceUnitDepartment = JsonUtils.ToGson(msg, GetAttendaceUnitDepartment.class);
						// A null or empty list keeps whatever was shown before and only shows a
						// toast.
						if (getAttendaceUnitDepartment.departments != null && getAttendaceUnitDepartment.departments.size() > 0) {
							// The field is replaced rather than filled; the adapter reads the
							// field on every call, so notifyDataSetChanged is enough to show the
							// new list.
							department = getAttendaceUnitDepartment.departments;
							unitDepartmentAdapter.notifyDataSetChanged();
						} else {
							ToastUtils.shortgmsg(context, "没有部门");
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		tv_apply_user_name.setText(apply_user.apply_user_name);
		// Values other than "0", "1" and "2" leave the label with its layout text.
		if (apply_user.is_agree.equals("0")) {
			tv_is_agree.setText("待处理");
		} else if (apply_user.is_agree.equals("1")) {
			tv_is_agree.setText("已同意");
		} else if (apply_user.is_agree.equals("2")) {
			tv_is_agree.setText("已拒绝");
		}

	}

	private void bindListener() {
		iv_back.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_submit:
				updateAttendanceDepartmentOpen();
				break;
			default:
				break;
		}
	}

	private void updateAttendanceDepartmentOpen() {

		// Both lists are rebuilt from scratch on each submit, so pressing submit again never sends
		// duplicate ids.
		close_department_ids.clear();
		open_department_ids.clear();
		String updateAttendanceDepartmentOpen = ConstantUtils.updateAttendanceDepartmentOpen;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		Map<String, Object> params = new HashMap<>();
		for (int i = 0; i < department.size(); i++) {
			// Any status other than "0", null included, counts as open; this matches the rule in
			// getView and the toggle.
			if ("0".equals(department.get(i).status)) {
				// department_id must be a decimal integer string; parseInt throws on anything
				// else, and nothing here catches it.
				close_department_ids.add(Integer.parseInt(department.get(i).department_id));
			} else {
				open_department_ids.add(Integer.parseInt(department.get(i).department_id));
			}
		}
		// An empty list is left out of the body entirely rather than sent as an empty array.
		if (open_department_ids.size() > 0) {
			params.put("open_department_ids", open_department_ids);
		}
		if (close_department_ids.size() > 0) {
			params.put("close_department_ids", close_department_ids);
		}
		Log.i("level", open_department_ids.size() + "" + close_department_ids.size());
		params.put("user_id", apply_user.apply_user_id);
		params.put("project_group_id", project_group_id);
		ObjectMapper mapper = new ObjectMapper();
		try {
			String string = mapper.writeValueAsString(params);
			requestParams.setBodyEntity(new StringEntity(string.toString(), "UTF-8"));
			requestParams.setHeader("Accept", "application/json");
			requestParams.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在请求");
		dialog.show();

		httpUtils.send(HttpRequest.HttpMethod.POST, updateAttendanceDepartmentOpen, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtils.imgmsg(context, "请求失败,请检查网络", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					Log.i("level", msg);
					// Only errcode "200" closes the screen; any other code shows the server msg
					// and keeps the edits so the user can submit again.
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, "请求成功", true);
						finish();
					} else {
						ToastUtils.imgmsg(context, msg, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void bindViews() {
		tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
		tv_apply_user_name = (TextView) findViewById(R.id.tv_apply_user_name);
		tv_is_agree = (TextView) findViewById(R.id.tv_is_agree);
		tv_apply_name_and_applied_unit_name = (TextView) findViewById(R.id.tv_apply_name_and_applied_unit_name);
		lv_unit_department = (ListView) findViewById(R.id.lv_unit_department);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		unitDepartmentAdapter = new UnitDepartmentAdapter();
		lv_unit_department.setAdapter(unitDepartmentAdapter);
	}

	private void fetchIntent() {
		apply_user = (GetAttendanceApplys.Apply) getIntent().getSerializableExtra("apply_user");
		// Missing preferences come back as null and are sent on as they are.
		unit_id = SpUtils.getInstance(context).get("unit_id", (String) null);
		token = SpUtils.getInstance(context).get("token", (String) null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", (String) null);
	}

	/**
	 * Reads the outer department field directly, so it always reflects the latest list and any
	 * status edits.
	 */
	private class UnitDepartmentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return department.size();
		}

		@Override
		public Object getItem(int position) {
			return department.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_department, null);
				viewHolder.tv_department_name = (TextView) convertView.findViewById(R.id.tv_department_name);
				viewHolder.iv_is_open = (ImageView) convertView.findViewById(R.id.iv_is_open);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_department_name.setText(department.get(position).department_name);
			if ("0".equals(department.get(position).status)) {
				viewHolder.iv_is_open.setSelected(false);
			} else {
				viewHolder.iv_is_open.setSelected(true);
			}


			// The listener is set on every bind because rows are recycled; this captures the row's
			// current position, not the one it was first inflated for.
			viewHolder.iv_is_open.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle only writes "0" or "1", so after a tap the status is always one
					// of those two.
					if (!"0".equals(department.get(position).status)) {
						department.get(position).status = "0";
					} else {
						department.get(position).status = "1";
					}
					// Redraws all rows so the selected state of the icon follows the new status.
					unitDepartmentAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	/**
	 * Cached on each row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView tv_department_name;
		public ImageView iv_is_open;
	}
}
