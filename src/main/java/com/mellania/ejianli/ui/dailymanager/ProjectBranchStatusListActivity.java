package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ProjectBranchStatusListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 分部分项验收情况界面
 */
public class ProjectBranchStatusListActivity extends BaseActivity {

	private RelativeLayout rl_name;
	private TextView tv_name;
	private ExpandableListView expandableListView;
	private ImageView iv_arrow;
	private NodeAdapter nodeAdapter;
	private List<ProjectBranchStatusListBean.SubBranchBean> subBranchBeanList;
	private ProjectBranchStatusListBean projectBranchStatusListBean;
	private String project_group_id,branch_subitem_id,project_id;
	private String branch_subitem_name,project_name;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before bindViews runs findViewById, and fetchIntent has to run
		// before initData, which reads project_name and branch_subitem_name.
		setViewTitleAndLoad(R.layout.base_expandable_listview_name);
		fetchIntent();
		bindViews();
		setListener();
		initData();
		getData();
	}

	/**
	 * @Description: 获取上一个界面传过来的值
	 */
	private void fetchIntent() {

		project_group_id = getIntent().getStringExtra("project_group_id");
		branch_subitem_id = getIntent().getStringExtra("branch_subitem_id");//分部分项工程id
		branch_subitem_name = getIntent().getStringExtra("branch_subitem_name");//分部分项工程名称
		project_id = getIntent().getStringExtra("project_id");
		project_name = getIntent().getStringExtra("project_name");
	}

	private void setListener() {

		// This listener reads subBranchBeanList, which only gets a value once a non-empty response
		// sets the adapter. Children can only be clicked after that.
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				//groupPosition父item的条目
				//childPosition 子item的条目
				Intent intent = new Intent(context,ProjectSubItemListActivity.class);
				intent.putExtra("project_group_id",project_group_id);
				intent.putExtra("project_id",project_id);
				intent.putExtra("project_name",project_name);
				intent.putExtra("branch_subitem_name",branch_subitem_name);
				intent.putExtra("sub_branch_name",subBranchBeanList.get(groupPosition).name);
				intent.putExtra("sub_item_name",subBranchBeanList.get(groupPosition).subitems.get(childPosition).name);
				// The next screen gets the clicked child's branch_subitem_id, not the id this
				// screen was opened with.
				intent.putExtra("branch_subitem_id",subBranchBeanList.get(groupPosition).subitems.get(childPosition).branch_subitem_id);
				startActivity(intent);
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
	}

	private void initData() {

		setBaseTitle("分部分项验收情况");
		rl_name.setVisibility(View.VISIBLE);
		// A missing extra is concatenated as the text "null", for example "null—name".
		tv_name.setText(project_name + "—" + branch_subitem_name);
	}

	private void bindViews() {

		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		expandableListView = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	/**
	 * 获取分部分项验收情况列表
	 */
	private void getData() {

		String token = SpUtils.getInstance(activity).get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id",project_group_id);
		params.addQueryStringParameter("branch_subitem_id",branch_subitem_id);
		params.addQueryStringParameter("project_id",project_id);

		HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.subitemAcceptanceStatus, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				loadNonet();
				ToastUtils.show("请检查网络是否连接，然后重试");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// The loading state ends before the body is parsed. A non-200 errcode or an empty
				// list then switches to the no-net or no-data state instead.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// Only errcode 200 counts as success. A non-numeric errcode throws
					// NumberFormatException, which the JSONException catch does not handle.
					if (Integer.parseInt(errcode) == 200) {
						projectBranchStatusListBean = JsonUtils.ToGson(msg, ProjectBranchStatusListBean.class);
						// A null or empty subBranchs shows the no-data state and sets no adapter,
						// so subBranchBeanList keeps its previous value.
						if (projectBranchStatusListBean.subBranchs != null && projectBranchStatusListBean.subBranchs.size() > 0) {
							subBranchBeanList = projectBranchStatusListBean.subBranchs;
							nodeAdapter = new NodeAdapter();
							expandableListView.setAdapter(nodeAdapter);

						} else {
							loadNoData();
						}

					} else {

						loadNonet();
						ToastUtils.show(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		addXUtilThread(send);

	}

	@Override
	public void onReloadClick() {

		super.onReloadClick();
		// Reload repeats the whole request with the same intent values.
		getData();
	}


	@Override
	public void onResume() {
		super.onResume();
		UtilLog.e("tag", "进行中--onResume");
	}


	//适配器
	private class NodeAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// Needs subBranchBeanList to be non-null, which holds because the adapter is only
			// built after the list is assigned.
			return subBranchBeanList.size();
		}

		@Override
		public int getChildrenCount(int i) {
			// A group whose subitems is null reports zero children, so getChildView is never asked
			// for them.
			if (subBranchBeanList.get(i).subitems != null) {
				return subBranchBeanList.get(i).subitems.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int i) {
			return subBranchBeanList.get(i);
		}

		@Override
		public Object getChild(int i, int i1) {
			if (subBranchBeanList.get(i).subitems != null) {
				return subBranchBeanList.get(i).subitems.get(i1);
			} else {
				return null;
			}
		}

		/**
		 * Every group and child id is 0, and hasStableIds is false, so ids cannot tell rows apart.
		 */
		@Override
		public long getGroupId(int i) {
			return 0;
		}

		@Override
		public long getChildId(int i, int i1) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View view;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = View.inflate(context, R.layout.item_branch_status_parent, null);
				viewHolder.tv_parent_name = (TextView) view.findViewById(R.id.tv_parent_name);
				viewHolder.iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
				viewHolder.ll_branch = (LinearLayout) view.findViewById(R.id.ll_branch);
				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			viewHolder.tv_parent_name.setText(subBranchBeanList.get(groupPosition).name);
			// Removes any compound drawable on the name so only the iv_expand arrow shows the
			// state.
			viewHolder.tv_parent_name.setCompoundDrawables(null, null, null, null);
			// Both branches set the arrow and ll_branch, so a recycled view never keeps another
			// group's expanded look.
			if (isExpanded) {
				viewHolder.iv_expand.setBackgroundResource(R.drawable.danger_up);
				viewHolder.ll_branch.setVisibility(View.VISIBLE);

			} else {
				viewHolder.iv_expand.setBackgroundResource(R.drawable.danger_down);
				viewHolder.ll_branch.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Group views use the first three fields and child views use the rest. The fields left
		 * unused in each case stay null.
		 */
		class ViewHolder {

			public TextView tv_parent_name;
			public ImageView iv_expand;
			public LinearLayout ll_branch;
			public TextView tv_sub_item;//分项名称
			public TextView tv_check_finish_count;//jyp完成
			public TextView tv_check_total_count;//jyp总数
			public TextView tv_sub_finish_count;//分项完成
			public TextView tv_sub_total_count;//分项总数

		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder vHolder;
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_branch_status_son, null);
				vHolder.tv_sub_item = (TextView) convertView.findViewById(R.id.tv_sub_item);
				vHolder.tv_check_finish_count = (TextView) convertView.findViewById(R.id.tv_check_finish_count);
				vHolder.tv_check_total_count = (TextView) convertView.findViewById(R.id.tv_check_total_count);
				vHolder.tv_sub_finish_count = (TextView) convertView.findViewById(R.id.tv_sub_finish_count);
				vHolder.tv_sub_total_count = (TextView) convertView.findViewById(R.id.tv_sub_total_count);
				convertView.setTag(vHolder);

			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}
			// Safe to index subitems here because getChildrenCount returns 0 when it is null.
			ProjectBranchStatusListBean.SubBranchBean.SubItemBean subItemBean = subBranchBeanList.get(groupPosition).subitems.get(childPosition);
			vHolder.tv_sub_item.setText(subItemBean.name);
			vHolder.tv_check_finish_count.setText(subItemBean.jypFinish);
			// The "/" prefix joins the separate finish and total views, so 3 and 10 read "3/10".
			vHolder.tv_check_total_count.setText("/" + subItemBean.jypTotal);
			vHolder.tv_sub_finish_count.setText(subItemBean.itemFinish);
			vHolder.tv_sub_total_count.setText("/" + subItemBean.itemTotal);


			return convertView;
		}


		@Override
		public boolean isChildSelectable(int i, int i1) {
			// Children must be selectable for the child click listener to fire.
			return true;
		}
	}

}
