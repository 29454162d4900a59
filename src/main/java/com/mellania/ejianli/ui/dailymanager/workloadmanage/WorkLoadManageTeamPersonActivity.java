package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.TeamGroupPersonListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.SignModel;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择申报人
 */
public class WorkLoadManageTeamPersonActivity extends BaseActivity {

	private ExpandableListView expandable_list_view;
	private List<TeamGroupPersonListBean.TeamBean> teamList = new ArrayList<>();
	private DepartmentAdapter departmentAdapter;
	private String unitKinds;
	private String levels;
	private String title;
	private String unit_id;
	private String deleteMe;
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews looks up the list view, and getData runs last
		// because its callback uses that view.
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		fetchIntent();
		bindViews();
		setListener();
		initData();
		getData();
	}

	private void initData() {
		setBaseTitle("选择申报人");
	}

	private void fetchIntent() {
		unitKinds = getIntent().getStringExtra("unitKinds");
		levels = getIntent().getStringExtra("levels");
		title = getIntent().getStringExtra("title");
		unit_id = getIntent().getStringExtra("unit_id");
		deleteMe = getIntent().getStringExtra("deleteMe");
		user_id = SpUtils.getInstance(WorkLoadManageTeamPersonActivity.this).getString("user_id", "");
	}

	private void bindViews() {
		expandable_list_view = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
	}

	private void setListener() {
		expandable_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				TeamGroupPersonListBean.TeamBean.TeamPersonBean teamPersonBean = teamList.get(groupPosition).users.get(childPosition);
				// The result reuses the intent that launched this screen, so any extras it already
				// carried (unitKinds, levels, title and so on) go back to the caller along with
				// the picked user_id and name.
				Intent intent = getIntent();
				intent.putExtra("user_id", teamPersonBean.user_id);
				intent.putExtra("name", teamPersonBean.name);
				setResult(RESULT_OK, intent);
				finish();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	private void getData() {
		loadStart();
		addXUtilThread(SignModel.getUserManageTeam(context, new OnRequestListener<TeamGroupPersonListBean>() {

			@Override
			public void onSuccess(TeamGroupPersonListBean teamGroupPersonListBean) {
				// A null response or a null or empty team list shows the no-data state, and any
				// adapter already set is left in place.
				if (teamGroupPersonListBean != null && Util.isListNotNull(teamGroupPersonListBean.teams)) {
					loadSuccess();
					// The list is replaced, not merged. The adapter reads the teamList field on
					// every call, so it must be assigned before setAdapter, and a reload builds a
					// fresh adapter over the new data.
					teamList = teamGroupPersonListBean.teams;
					departmentAdapter = new DepartmentAdapter();
					expandable_list_view.setAdapter(departmentAdapter);
				} else {
					loadNoData();
				}
			}

			@Override
			public void onError(String message) {
				loadNonet();
				ToastUtils.show(message);
			}

			@Override
			public void onTimeOut(String message) {

			}
		}));
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Retry sends the same request again; getData first shows the loading state.
		getData();
	}

	private class DepartmentAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return teamList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A team whose users is null shows as a group with no children instead of failing on
			// size().
			return teamList.get(groupPosition).users == null
					? 0 : teamList.get(groupPosition).users.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return teamList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return teamList.get(groupPosition).users == null
					? null : teamList.get(groupPosition).users.get(childPosition);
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
			// All ids are 0, and because ids are declared unstable the list does not rely on them
			// to tell rows apart.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_base_group_person, null);
				holder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
				holder.iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_type_name.setText(teamList.get(groupPosition).teamName);
			// Rows are recycled, so the arrow is set on every bind to match the current expansion
			// state.
			if (isExpanded) {
				holder.iv_expand.setBackgroundResource(R.drawable.elv_open);
			} else {
				holder.iv_expand.setBackgroundResource(R.drawable.elv_chose);
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_base_child_person, null);
				holder.civ_head_item = (CircleImageView) view.findViewById(R.id.civ_head_item);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_positon = (TextView) view.findViewById(R.id.tv_position);
				holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			TeamGroupPersonListBean.TeamBean.TeamPersonBean personBean = teamList.get(groupPosition).users.get(childPosition);
			Glide.with(context).load(personBean.user_pic == null ? null : Uri.parse(personBean.user_pic))
					.error(R.drawable.pepple)
					.into(holder.civ_head_item);
			holder.tv_name.setText(personBean.name);
			holder.tv_positon.setText(personBean.speciaty_desc);
			// The selection marker stays hidden because tapping a person picks them and closes the
			// screen at once, so there is no multi-select state to show.
			holder.iv_select.setVisibility(View.GONE);
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewHolder {
			private CircleImageView civ_head_item;
			public TextView tv_type_name;
			public ImageView iv_expand;
			private TextView tv_name;
			private TextView tv_positon;
			public TextView tv_company_name;
			public ImageView iv_select;
		}
	}
}
