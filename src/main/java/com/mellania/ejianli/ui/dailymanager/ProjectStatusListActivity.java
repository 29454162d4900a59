package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ProjectStatusListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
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
 * Shows each project of the group as an expandable group with its branches as children. Tapping a
 * branch opens ProjectBranchStatusListActivity for that project and branch.
 */
public class ProjectStatusListActivity extends BaseActivity {
    private ExpandableListView expandableListView;
    private TextView tv_name;
    private ImageView iv_arrow;
    private RelativeLayout rl_name;

    private NodeAdapter nodeAdapter;
    private List<ProjectStatusListBean.ProjectFloorBean> projectFloorBeanList;
    private String project_group_id;
    private ProjectStatusListBean projectStatusListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setViewTitleAndLoad(R.layout.base_expandable_listview_name);
        // Must run before getData, which sends project_group_id as a query parameter.
        fetchIntent();
        bindViews();
        // bindViews must run first, or expandableListView is still null here.
        setListener();
        initData();
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
    }

    private void setListener() {
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(context, ProjectBranchStatusListActivity.class);
                // The positions index straight into projectFloorBeanList. A child row exists only
                // when getChildrenCount counted it, so branchs is non-null here.
                intent.putExtra("branch_subitem_id", projectFloorBeanList.get(groupPosition).branchs.get(childPosition).branch_subitem_id);
                intent.putExtra("branch_subitem_name", projectFloorBeanList.get(groupPosition).branchs.get(childPosition).name);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("project_id", projectFloorBeanList.get(groupPosition).project_id);
                intent.putExtra("project_name", projectFloorBeanList.get(groupPosition).name);
                startActivity(intent);
                // Returning false reports the click as not handled.
                return false;
            }
        });
    }

    private void initData() {
        this.setBaseTitle("项目进行状态");
    }

    private void bindViews() {
        rl_name = (RelativeLayout) this.findViewById(R.id.rl_name);
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        iv_arrow = (ImageView) this.findViewById(R.id.iv_arrow);
        expandableListView = (ExpandableListView) this.findViewById(R.id.elv_base_expandable_listview);
    }

    private void getData() {

        String token = SpUtils.getInstance(activity).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.buildingBranchStatus, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // Called before parsing, so the loading state ends even when the body is not valid
                // JSON.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", info.result);
                    // Only errcode 200 counts as success. Any other code shows the server's msg as
                    // a toast and the no-network state, so the user can reload.
                    if (Integer.parseInt(errcode) == 200) {
                        projectStatusListBean = JsonUtils.ToGson(msg, ProjectStatusListBean.class);
                        rl_name.setVisibility(View.VISIBLE);
                        // The header with the cutoff time is shown even when the project list
                        // turns out empty.
                        tv_name.setText("数据截止时间：" + TimeTools.parseTimeYMDHM(projectStatusListBean.end_time));
                        // The adapter is created only when projects is non-empty. So while it is
                        // attached, projectFloorBeanList is never null or empty. An empty or
                        // missing list shows the no-data state and leaves any earlier adapter in
                        // place.
                        if (projectStatusListBean.projects != null && projectStatusListBean.projects.size() > 0) {
                            projectFloorBeanList = projectStatusListBean.projects;
                            // Each successful load attaches a fresh adapter over the newly
                            // assigned list.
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
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload repeats the same request with the same project_group_id.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.e("tag", "进行中--onResume");
    }

    private class NodeAdapter extends BaseExpandableListAdapter {

        /**
         * 获取一级界面的数量
         */
        @Override
        public int getGroupCount() {
            return projectFloorBeanList.size();
        }

        /**
         * 获取二级界面的数量
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // A null branchs list means the group has no children rather than an error.
            if (projectFloorBeanList.get(groupPosition).branchs != null) {
                return projectFloorBeanList.get(groupPosition).branchs.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return projectFloorBeanList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (projectFloorBeanList.get(groupPosition).branchs != null) {
                return projectFloorBeanList.get(groupPosition).branchs.get(childPosition);
            }
            // Mirrors getChildrenCount: a group without branchs has no child objects.
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are constant and hasStableIds is false, so the list never relies on them.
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

        /**
         * 一级界面内容显示
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // One ViewHolder type serves both row kinds. A group row fills only tv_parent_name and
            // iv_expand, and a child row fills only tv_son_name and tv_status.
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_project_status_parent, null);
                holder.tv_parent_name = (TextView) view.findViewById(R.id.tv_parent_name);
                holder.iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_parent_name.setText(projectFloorBeanList.get(groupPosition).name);

            // Set on every bind because a recycled row still has the previous group's arrow.
            if (isExpanded) {
                holder.iv_expand.setBackgroundResource(R.drawable.danger_up);
            } else {
                holder.iv_expand.setBackgroundResource(R.drawable.danger_down);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_project_status_son, null);
                holder.tv_son_name = (TextView) view.findViewById(R.id.tv_son_name);
                holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // Only called for counted children, so branchs is non-null for this group.
            final ProjectStatusListBean.ProjectFloorBean.BranchBean branchBean = projectFloorBeanList.get(groupPosition).branchs.get(childPosition);
            holder.tv_son_name.setText(branchBean.name);
            // Only status "0", "1" and "2" set the text and colour. Any other value leaves
            // tv_status as the recycled row last showed it.
            if ("0".equals(branchBean.status)) {
                holder.tv_status.setText("未开始");
                holder.tv_status.setTextColor(getResources().getColor(R.color.font_black));
            } else if ("1".equals(branchBean.status)) {
                holder.tv_status.setText("进行中");
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
            } else if ("2".equals(branchBean.status)) {
                holder.tv_status.setText("已完成");
                holder.tv_status.setTextColor(getResources().getColor(R.color.base_font_green));
            }
            return view;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must stay true or onChildClick never fires.
            return true;
        }

        class ViewHolder {
            public TextView tv_parent_name;
            public TextView tv_son_name;
            public TextView tv_status;

            public ImageView iv_expand;
        }
    }
}
