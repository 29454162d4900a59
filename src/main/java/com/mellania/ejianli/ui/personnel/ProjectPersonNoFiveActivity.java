package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ProjectPersonBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentModel;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目人员选择界面
 * 安卓5.0以上透明状态栏
 */
public class ProjectPersonNoFiveActivity extends BaseActivity {

    /**
     * The list, the adapter and the child-click handler all read this field directly. It is
     * replaced on each successful load.
     */
    private ExpandableListView expandable_list_view;
    private DepartmentAdapter departmentAdapter;
    private List<ProjectPersonBean.UnitBean> unitBeanList = new ArrayList<>();
    private ImageView iv_back;
    private View view_top;
    private String unitKinds;
    private String levels;
    private String title;           //title
    private String unit_id;         //单位id
    private String deleteMe;        //不为"1"时从列表中移除当前用户
    private String user_id;         //用户user_id
    private TextView tv_title;      //标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_project_person_no_five, R.id.ll_top, R.id.expandable_list_view);
        // The transparent status bar is applied only on API 21+. bindViews shows view_top under
        // the same condition, so the two checks must change together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Extras must be read before initData sets the title and before getData uses them. Views
        // must be bound before setListener attaches to them.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    private void initData() {
        tv_title.setText(title);
    }

    private void fetchIntent() {
        unitKinds = getIntent().getStringExtra("unitKinds");
        levels = getIntent().getStringExtra("levels");
        title = getIntent().getStringExtra("title");
        unit_id = getIntent().getStringExtra("unit_id");
        deleteMe = getIntent().getStringExtra("deleteMe");
        // Defaults to "" so the equals call in the removal loop is made on a non-null string.
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindViews() {
        expandable_list_view = (ExpandableListView) findViewById(R.id.expandable_list_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        tv_title = (TextView) findViewById(R.id.tv_title);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        expandable_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index unitBeanList directly. This holds because the current user is
                // removed before the adapter is attached, so rows and list match.
                ProjectPersonBean.UnitBean.UserBean userBean = unitBeanList.get(groupPosition).users.get(childPosition);
                // The launching intent is reused, so the caller gets its own extras back together
                // with the picked user's id, name and loginid.
                Intent intent = getIntent();
                intent.putExtra("user_id", userBean.user_id);
                intent.putExtra("name", userBean.name);
                intent.putExtra("loginid", userBean.loginid);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getData() {
        loadStart();
        // The extras go to the request as read. Any of them is null if the caller did not pass it.
        addXUtilThread(EnvironmentModel.getUsersOfProjectGroupByUnitV2(context, unitKinds, unit_id, levels, new OnRequestListener<ProjectPersonBean>() {
            @Override
            public void onSuccess(ProjectPersonBean message) {
                // A null body, null units or zero units shows the no-data state instead of an
                // empty list.
                if (message != null && message.units != null && message.units.size() > 0) {
                    loadSuccess();
                    unitBeanList = message.units;
                    // The current user is removed whenever deleteMe is not exactly "1", including
                    // when the extra is absent.
                    if (!"1".equals(deleteMe)) {
                        if (unitBeanList.size() > 0) {
                            for (int i = 0; i < unitBeanList.size(); i++) {
                                if (unitBeanList.get(i).users != null && unitBeanList.get(i).users.size() > 0) {
                                    for (int k = 0; k < unitBeanList.get(i).users.size(); k++) {
                                        if (user_id.equals(unitBeanList.get(i).users.get(k).user_id)) {
                                            // Only the first matching user in each unit is
                                            // removed. The break stops the index loop right after
                                            // the removal, so no element is skipped. A unit left
                                            // with no users still shows as a group with no
                                            // children.
                                            unitBeanList.get(i).users.remove(k);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A new adapter is built on every successful load, including reloads from
                    // onReloadClick.
                    departmentAdapter = new DepartmentAdapter();
                    expandable_list_view.setAdapter(departmentAdapter);
                } else
                    loadNoData();
            }

            @Override
            public void onError(String errString) {
                // The network-error state offers reload, which goes through onReloadClick back to
                // getData.
                loadNonet();
            }

            @Override
            public void onTimeOut(String timeOutString) {

            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Groups are units and children are their users, in the order the response gives them.
     */
    private class DepartmentAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return unitBeanList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A unit with null users counts as having no children, so the list never asks for its
            // child views.
            if (unitBeanList.get(groupPosition).users != null) {
                return unitBeanList.get(groupPosition).users.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return unitBeanList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (unitBeanList.get(groupPosition).users != null) {
                return unitBeanList.get(groupPosition).users.get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every id is 0. hasStableIds returns false, so the list does not use ids to track
            // rows.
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
            ViewHolder holderGroup;
            // A view holder is stored in the tag on inflate. Group and child layouts share one
            // ViewHolder class, and fields a layout does not have stay null.
            if (convertView == null) {
                holderGroup = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_base_group_person, null);
                holderGroup.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holderGroup.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(holderGroup);
            } else {
                holderGroup = (ViewHolder) convertView.getTag();
            }
            holderGroup.tv_type_name.setText(unitBeanList.get(groupPosition).name);
            // Views are recycled, so the arrow is set on every bind for both states.
            if (isExpanded) {
                holderGroup.iv_expand.setBackgroundResource(R.drawable.elv_open);
            } else {
                holderGroup.iv_expand.setBackgroundResource(R.drawable.elv_chose);

            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holderChild;
            if (convertView == null) {
                holderChild = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_base_child_person, null);
                holderChild.civ_head_item = (CircleImageView) convertView.findViewById(R.id.civ_head_item);
                holderChild.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holderChild.tv_positon = (TextView) convertView.findViewById(R.id.tv_position);
                holderChild.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holderChild);
            } else {
                holderChild = (ViewHolder) convertView.getTag();
            }
            // Reached only for positions below getChildrenCount, which is nonzero only when users
            // is non-null.
            ProjectPersonBean.UnitBean.UserBean userBean = unitBeanList.get(groupPosition).users.get(childPosition);
            // If the image load fails, the default avatar is shown.
            Glide.with(context).load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic)).error(R.drawable.pepple).into(holderChild.civ_head_item);
            holderChild.tv_name.setText(userBean.name);
            holderChild.tv_positon.setText(userBean.title);
            // Hidden on every bind because picking is done by tapping the row, not by a check
            // mark.
            holderChild.iv_select.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must stay true, or onChildClick is never called.
            return true;
        }

        class ViewHolder {

            //group
            public TextView tv_type_name;
            public ImageView iv_expand;
            public TextView tv_company_name;
            //child
            private CircleImageView civ_head_item;
            private TextView tv_name;
            private TextView tv_positon;
            public ImageView iv_select;
        }
    }
}
