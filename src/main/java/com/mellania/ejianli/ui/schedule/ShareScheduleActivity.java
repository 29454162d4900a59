package com.mellania.ejianli.ui.schedule;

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
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.GetSmGroupMemberList;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking recipients grouped by unit. The ids of the ticked users and the car_* extras
 * from the launching intent are forwarded to ShareDetail.
 */
public class ShareScheduleActivity extends BaseActivity {
    private ExpandableListView elv_getusersofprojectgroupbyunit;
    private List<GetSmGroupMemberList.Unit> units = new ArrayList<>();
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private String range;
    private String unitKind;
    private String file_type;
    private String token;
    private String car_type;
    private String car_id;
    private String car_group_id;
    private String car_title;
    private String car_navBarTitle;
    private String car_content;
    private String car_mime;
    private String project_task_id;
    private String userId;
    private boolean is_single = false;
    private final int TO_SHARE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        setBaseTitle("选择人员");
        fetchIntent();
        bindViews();
        userId = SpUtils.getInstance(context).getString("user_id", "");
        elv_getusersofprojectgroupbyunit.setGroupIndicator(null);
        getData(range, file_type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When ShareDetail reports success, this screen hands RESULT_OK back with the intent it
        // was started with.
        if (resultCode == RESULT_OK && requestCode == TO_SHARE) {
            Intent intent = getIntent();
            UtilLog.e("tag", "分享成功");
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<GetSmGroupMemberList.User> user_new = new ArrayList<>();
        // Gathers ticked users from every unit. Units whose users list is null or empty are
        // skipped.
        if (units != null && units.size() > 0) {
            for (GetSmGroupMemberList.Unit u : units) {
                if (u.users != null && u.users.size() > 0) {
                    for (GetSmGroupMemberList.User user : u.users) {
                        if (user.isselected)
                            user_new.add(user);
                    }

                }
            }
        }
        if (user_new.size() > 0) {
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < user_new.size(); i++) {
                list.add(Util.parseInt(user_new.get(i).user_id));
            }
            Intent intent = new Intent(context, ShareDetail.class);
            // The cast holds because list is built as an ArrayList just above.
            intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
            intent.putExtra("car_title", car_title);
            intent.putExtra("car_id", car_id);
            intent.putExtra("car_type", car_type);
            intent.putExtra("car_content", car_content);
            intent.putExtra("car_navBarTitle", car_navBarTitle);
            intent.putExtra("car_group_id", car_group_id);
            intent.putExtra("car_mime", car_mime + "");
            // Normalised to "" so the concatenation below sends an empty string instead of the
            // text "null".
            if (project_task_id == null) {
                project_task_id = "";
            }
            intent.putExtra("project_task_id", project_task_id + "");
            startActivityForResult(intent, TO_SHARE);
            finish();
        } else {
            ToastUtils.shortgmsg(context, "当前没有选中任何人员");
        }

    }

    /**
     * Reads the sharing payload from the launching intent. The token comes from preferences, not
     * the intent.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        project_task_id = intent.getStringExtra("project_task_id");
        is_single = intent.getBooleanExtra("is_single", false);
        token = SpUtils.getInstance(context).get("token", null);
        car_id = intent.getStringExtra("car_id");
        car_type = intent.getStringExtra("car_type");
        car_title = intent.getStringExtra("car_title");
        car_group_id = intent.getStringExtra("car_group_id");
        // An absent or empty car_group_id falls back to the project_group_id stored in
        // preferences.
        if (StringUtil.isNullOrEmpty(car_group_id)) {
            car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        }
        car_navBarTitle = intent.getStringExtra("car_navBarTitle");
        car_content = intent.getStringExtra("car_content");
        unitKind = intent.getStringExtra("unitKind");
        car_mime = intent.getStringExtra("car_mime");
        range = intent.getStringExtra("range");
        file_type = intent.getStringExtra("file_type");
    }

    /**
     * Loads the member list for the group id stored in preferences, not car_group_id. The "分享"
     * button and adapter are only set up when data arrives non-empty.
     */
    private void getData(String range, String file_type) {
        String group_id = SpUtils.getInstance(context).get("project_group_id", "");
        loadStart();
        addXUtilThread(SmGroupMemberListModel.getSmGroupMemberList(context, group_id, range, file_type, 1, new OnRequestListener<List<GetSmGroupMemberList.Unit>>() {
            @Override
            public void onSuccess(List<GetSmGroupMemberList.Unit> data) {
                loadSuccess();
                if (Util.isListNotNull(data)) {
                    units = data;
                    // Filtering runs unless the stored "sytem" value is 3. An unset value reads as
                    // -1, so it filters.
                    if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
                        judgePeople(range);//判断人员是否显示
                    }
                    getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
                    elv_getusersofprojectgroupbyunit.setAdapter(getUsersOfProjectGroupByUnitAdapter);
                    setRight1Text("分享");
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String error) {
                // Errors and timeouts both end in the no-network state.
                loadNonet();
            }

            @Override
            public void onTimeOut(String timeOut) {
                loadNonet();
            }
        }));

    }

    /**
     * Hides people by range. For range "1", and only when the current unit is Shigongfang, level
     * "5" users are dropped from the first unit only. For any other range, units of type "2" or
     * "3" lose their level "5" users, and units of type "5", "17" or "18" are removed entirely.
     */
    private void judgePeople(String range) {
        if (range.equals("1")) {
            if (Util.isCurrentUnitIsShigongfang(context)) {
                if (Util.isCurrentUnitIsShigongfang(context)) {
                    for (int i = 0; units.get(0).users != null && i < units.get(0).users.size(); i++) {
                        if (units.get(0).users.get(i).level.equals("5")) {
                            units.get(0).users.remove(i);
                            // Steps back after a removal so the element that shifted into index i
                            // is still checked.
                            i--;
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < units.size(); i++) {
                if ("2".equals(units.get(i).type) || "3".equals(units.get(i).type)) {
                    for (int j = 0; units.get(i).users != null && j < units.get(i).users.size(); j++) {
                        if ("5".equals(units.get(i).users.get(j).level)) {
                            units.get(i).users.remove(j);
                            j--;
                        }
                    }
                } else if ("5".equals(units.get(i).type) || "17".equals(units.get(i).type) || "18".equals(units.get(i).type)) {
                    units.remove(i);
                    // Same step-back after removing a whole unit.
                    i--;
                }
            }

        }

    }


    private void bindViews() {
        elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }

    /**
     * Shared by group and child rows. Group rows fill only tv_name.
     */
    static class ViewHolder {
        public CircleImageView iv_icon;
        public TextView tv_name;
        public TextView tv_type;
        public ImageView iv_select;
        public RelativeLayout rl_child;
    }

    /**
     * Reads units directly, so changes to units appear after notifyDataSetChanged. Ids are always
     * 0 and hasStableIds is false, so rows are not tracked by id.
     */
    class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return units.get(i).users == null ? 0 : units.get(i).users.size();
        }

        @Override
        public Object getGroup(int i) {
            return units.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return units.get(i).users.get(i1);
        }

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
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Group rows reuse the item_monthly_report layout and show the unit name in its
                // tv_time view.
                convertView = View.inflate(context, R.layout.item_monthly_report, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(units.get(groupPosition).unit_name);

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_share_user_list_child, null);
                viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                viewHolder.rl_child = (RelativeLayout) convertView.findViewById(R.id.rl_child);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(units.get(groupPosition).users.get(childPosition).user_name);
            // A new BitmapUtils is created on every child bind. The same avatar is shown while
            // loading and on failure.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            //显示图片
            bitmapUtils.display(viewHolder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
            viewHolder.tv_type.setText(units.get(groupPosition).users.get(childPosition).user_type_name);
            viewHolder.iv_select.setSelected(units.get(groupPosition).users.get(childPosition).isselected);
            // The listener is reassigned on each bind, so the captured positions always match the
            // row now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The signed-in user can never be selected. Tapping oneself only shows a
                    // toast.
                    if (userId.equals(units.get(groupPosition).users.get(childPosition).user_id)) {
                        ToastUtils.shortgmsg(context, "不能分享给自己");
                    } else {
                        // Toggles selection and redraws the whole list so the tick icon follows.
                        units.get(groupPosition).users.get(childPosition).isselected = !units.get(groupPosition).users.get(childPosition).isselected;
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
