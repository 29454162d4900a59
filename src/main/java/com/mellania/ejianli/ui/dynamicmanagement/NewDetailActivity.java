package com.mellania.ejianli.ui.dynamicmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows projects as groups. When "position" is "1", each group's children are supervision staff
 * with titles. When it is "2", the children are construction unit names.
 */
public class NewDetailActivity extends BaseActivity {
	private RelativeLayout rl_back;
	private TextView tv_title;
	private ExpandableListView expandable_listview;
	private TextView tv_search;
	private EditText et_address;
	private ImageView iv_clear;
	private String position;

	private MyExpandableAdapter myExpandableAdapter;
	private ProjectAdminBean projectAdminBean;
	private ProjectConstructBean projectConstructBean;

	private String token;
	private String project_group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_new_detail, R.id.ll_top, R.id.elv_base_expandable_listview);
		fetchIntent();
		bindView();
		setListener();
		getData();
		// The title is set only for "1" and "2"; any other value keeps the layout's title.
		if ("1".equals(position)) {
			tv_title.setText("监理人员与单位工程对应详情");
		} else if ("2".equals(position)) {
			tv_title.setText("施工单位与单位工程对应详情");
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		position = intent.getStringExtra("position");
		token = SpUtils.getInstance(this).getString("token", "");
		// project_group_id is null if it was never stored, and it is sent as is.
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);

	}

	private void bindView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_address = (EditText) findViewById(R.id.et_address);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		tv_search = (TextView) findViewById(R.id.tv_search);
		expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	private void setListener() {
		rl_back.setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		tv_search.setOnClickListener(this);

		et_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// INVISIBLE rather than GONE, so the search row keeps its layout when the clear
				// icon hides.
				if (TextUtils.isEmpty(s)) {
					iv_clear.setVisibility(View.INVISIBLE);
				} else {
					iv_clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_clear:
			// Clearing the text also hides the clear icon through the watcher. The reload then
			// runs without a key, giving the unfiltered list.
			et_address.setText("");
			getData();
			break;
		case R.id.tv_search:
			getData();
			break;
		}
	}

	private void getData() {
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// HTTP header names are case-insensitive, so the lowercase name reaches the server the
		// same as "Authorization".
		params.addHeader("authorization", token);
		String url = "";
		// Only "1" and "2" choose an endpoint and send project_group_id. For any other value the
		// URL stays empty.
		if ("1".equals(position)) {
			url = ConstantUtils.getProjectsAndAdmins;
			params.addQueryStringParameter("project_group_id", project_group_id);
		} else if ("2".equals(position)) {
			url = ConstantUtils.getProjectsAndConstructors;
			params.addQueryStringParameter("project_group_id", project_group_id);
		}
		// The search term is trimmed, and the key parameter is added only when it is non-empty, so
		// whitespace-only input acts as no filter.
		if (!TextUtils.isEmpty(et_address.getText().toString().trim())) {
			params.addQueryStringParameter("key", et_address.getText().toString().trim());
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading state ends before parsing, so it is cleared even when parsing fails
				// below.
				loadSuccess();
				UtilLog.e("TAG", "responseInfo=" + responseInfo.result);
				JSONObject jb;
				try {
					jb = new JSONObject(responseInfo.result);
					String errcode = jb.getString("errcode");
					String msg = jb.getString("msg");
					if (errcode.equals("200")) {
						if (!StringUtil.isNullOrEmpty(msg)) {
							if ("1".equals(position)) {
								projectAdminBean = JsonUtils.ToGson(msg, ProjectAdminBean.class);
								// A new adapter is built per response. Its methods read
								// projectAdminBean or projectConstructBean directly, so the bean
								// has to be assigned first.
								myExpandableAdapter = new MyExpandableAdapter(context);
								expandable_listview.setAdapter(myExpandableAdapter);
							} else if ("2".equals(position)) {
								projectConstructBean = JsonUtils.ToGson(msg,ProjectConstructBean.class);
								myExpandableAdapter = new MyExpandableAdapter(context);
								expandable_listview.setAdapter(myExpandableAdapter);
							} else {
								loadNoData();
							}
						} else {
							loadNoData();
						}

					} else {
						// For non-200 codes, msg holds the server's message, which is shown before
						// the empty state.
						ToastUtils.shortgmsg(context, msg.toString());
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failure shows the no-data state, the same as an empty result.
				loadNoData();
			}
		});
	}

	class ProjectAdminBean {
		List<ProjectBean> projects;

		class ProjectBean {
			List<AdminBean> admins;
			String name;
			String project_id;

			class AdminBean {
				String name;
				String title;
				String user_id;
			}
		}

	}

	class ProjectConstructBean {
		List<ProjectBean> projects;

		class ProjectBean {
			List<String> constructors;
			String name;
			String project_id;
		}
	}

	/**
	 * Only created for position "1" or "2". The else branches below therefore always mean "2".
	 */
	class MyExpandableAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;
		private BitmapUtils bitmapUtils = null;

		public MyExpandableAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
			// 设置默认加载中和加载失败显示的图片
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		/**
		 * A null or empty project list counts as zero groups, so no group or child getters run.
		 */
		@Override
		public int getGroupCount() {
			if ("1".equals(position)) {
				if (projectAdminBean.projects != null && projectAdminBean.projects.size() > 0) {
					return projectAdminBean.projects.size();
				}
			} else {
				if (projectConstructBean.projects != null && projectConstructBean.projects.size() > 0) {
					return projectConstructBean.projects.size();
				}
			}

			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if ("1".equals(position)) {
				// projects is not null-checked here. This is only called for a groupPosition below
				// getGroupCount, which requires a non-empty list.
				List<ProjectAdminBean.ProjectBean.AdminBean> admins = projectAdminBean.projects.get(groupPosition).admins;
				if (admins != null && admins.size() > 0) {
					return admins.size();
				}
			} else {
				List<String> constructors = projectConstructBean.projects.get(groupPosition).constructors;
				if (constructors != null && constructors.size() > 0) {
					return constructors.size();
				}
			}

			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			if ("1".equals(position)) {
				if (projectAdminBean.projects != null && projectAdminBean.projects.size() > 0) {
					return projectAdminBean.projects.get(groupPosition);
				}
			} else {
				if (projectConstructBean.projects != null && projectConstructBean.projects.size() > 0) {
					return projectConstructBean.projects.get(groupPosition);
				}
			}
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if ("1".equals(position)) {
				List<ProjectAdminBean.ProjectBean.AdminBean> admins = projectAdminBean.projects.get(groupPosition).admins;
				if (admins != null && admins.size() > 0) {
					return admins.get(childPosition);
				}
			} else {
				List<String> constructors = projectConstructBean.projects.get(groupPosition).constructors;
				if (constructors != null && constructors.size() > 0) {
					return constructors.get(childPosition);
				}
			}
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions, which matches hasStableIds returning false.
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
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			ViewHolderParent viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolderParent();
				convertView = inflater.inflate(R.layout.item_project_parent, null);
				viewHolder.tv_name_parent = (TextView) convertView.findViewById(R.id.tv_name_parent);
				viewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderParent) convertView.getTag();
			}
			if ("1".equals(position)) {
				ProjectAdminBean.ProjectBean projectBean = projectAdminBean.projects
						.get(groupPosition);
				viewHolder.tv_name_parent.setText(projectBean.name);
			} else if ("2".equals(position)) {
				ProjectConstructBean.ProjectBean projectBean = projectConstructBean.projects
						.get(groupPosition);
				viewHolder.tv_name_parent.setText(projectBean.name);
			}


			// The arrow is set on every bind because recycled views keep the last state's
			// drawable.
			if (isExpanded) {
				viewHolder.iv_arrow
						.setBackgroundResource(R.drawable.arrow_gray_meet_up);
			} else {
				viewHolder.iv_arrow
						.setBackgroundResource(R.drawable.arrow_gray_meet_down);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild viewHold;
			if (convertView == null) {
				viewHold = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.item_project_child, null);
				viewHold.tv_name_child = (TextView) convertView.findViewById(R.id.tv_name_child);
				viewHold.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHolderChild) convertView.getTag();
			}
			if ("1".equals(position)) {
				// admins is not null-checked here. A child view is only requested when
				// getChildrenCount is above zero, which requires a non-null list.
				ProjectAdminBean.ProjectBean.AdminBean adminBean = projectAdminBean.projects.get(groupPosition).admins.get(childPosition);
				viewHold.tv_name_child.setText(adminBean.name);
				viewHold.tv_job.setText(adminBean.title);
				// Visibility is set in both branches because a recycled child view may come from
				// the other mode.
				viewHold.tv_job.setVisibility(View.VISIBLE);
			} else if ("2".equals(position)) {
				String constructors = projectConstructBean.projects.get(groupPosition).constructors.get(childPosition);
				viewHold.tv_name_child.setText(constructors);
				viewHold.tv_job.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewHolderParent {
			private TextView tv_name_parent;
			private ImageView iv_arrow;
		}

		class ViewHolderChild {
			private TextView tv_name_child;
			private TextView tv_job;
		}

	}

}
