/*
 * Feeds an expandable list where each group is a unit and each child is a user of that unit.
 * Selection lives on the user objects themselves, so it survives view recycling. Binding a group
 * applies the ids given to setList_check, once per unit, tracked in presetUnits. Binding a child
 * syncs the checkbox from user.ischecked, with isSet raised so that the change is not counted. A
 * real toggle by the user flips ischecked and reports add or del only when the state actually
 * changes, so the listener can keep a running count that leaves out preset users.
 */
package com.mellania.ejianli.ui.jlhl.task.proceedmeet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.view.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 按单位分组选择项目组人员(过程会议等)：单位为分组、人员为子项，选中状态记在人员的 ischecked 上，
 * 每次选中/取消通过 AddMeetPeopleNumberListener 的 add/del 回调。与 AddMeetPeopleAdapter 相同，
 * 数据为 GetUsersOfProjectGroupByUnit。
 */
public class AddProessMeetPeopleAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after the list
     * is refreshed.
     */
    private List<GetUsersOfProjectGroupByUnit.Unit> units;
    /**
     * May stay null; toggles then update ischecked without any callback.
     */
    private AddMeetPeopleNumberListener addMeetPeopleNumberListener;
    /**
     * 绑定时设置复选框的状态期间为 true，此时不触发选中回调
     */
    private boolean isSet = false;
    /**
     * 单选时隐藏复选框，由列表的点击处理选择
     */
    private boolean isSingle;
    /**
     * 需要显示为已选中的人员 id，绑定分组时应用
     */
    private List<Integer> list_check;
    /**
     * 已应用过 list_check 的分组，避免分组重新绑定时覆盖用户的选择
     */
    private Set<GetUsersOfProjectGroupByUnit.Unit> presetUnits = new HashSet<GetUsersOfProjectGroupByUnit.Unit>();

    public AddProessMeetPeopleAdapter(Activity activity, List<GetUsersOfProjectGroupByUnit.Unit> units, boolean isSingle) {
        this.activity = activity;
        this.units = units;
        this.isSingle = isSingle;
    }

    @Override
    public int getGroupCount() {
        return units.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GetUsersOfProjectGroupByUnit.Unit.User> users = units.get(groupPosition).users;
        // A unit without a users list shows as an empty group, not as an error.
        return users == null ? 0 : users.size();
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
        // Ids are plain positions and hasStableIds is false, so the list does not keep state by id
        // across data changes.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The group row reuses the item_monthly_report layout and shows the unit name in its
            // tv_time text.
            convertView = View.inflate(activity, R.layout.item_monthly_report, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetUsersOfProjectGroupByUnit.Unit unit = units.get(groupPosition);
        viewHolder.tv_name.setText(unit.name);
        // Presets run only on a unit's first group binding after setList_check; without
        // presetUnits, collapsing and re-expanding would re-check users the person had unchecked.
        if (list_check != null && unit.users != null && presetUnits.add(unit)) {
            for (Integer checkedId : list_check) {
                for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users) {
                    // Both sides go through String.valueOf, so an id of 12 matches a user_id of 12
                    // whatever its declared type, since both become "12".
                    if (String.valueOf(checkedId).equals(String.valueOf(user.user_id))) {
                        // Presets set the flag directly and never call add, so the listener's
                        // count starts without them; presets only add checks and never clear one.
                        user.ischecked = true;
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.add_meet_people, null);
            viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
            viewHolder.cb_isadd = (CheckBox) convertView.findViewById(R.id.cb_isadd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GetUsersOfProjectGroupByUnit.Unit.User user = units.get(groupPosition).users.get(childPosition);
        viewHolder.tv_name.setText(user.name);
        BitmapUtils bitmapUtils = new BitmapUtils(activity);
        // The default avatar shows while the picture loads and when loading fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
        bitmapUtils.display(viewHolder.iv_icon, user.user_pic);
        viewHolder.tv_type.setText(user.title);

        if (isSingle) {
            // INVISIBLE keeps the row's layout the same while selection is left to the list's
            // click handling.
            viewHolder.cb_isadd.setVisibility(View.INVISIBLE);
        }
        // 复选框不抢列表的焦点
        viewHolder.cb_isadd.setFocusable(false);
        // A new listener is set on every bind, because a recycled checkbox would otherwise update
        // the user captured by its previous binding.
        viewHolder.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSet) {
                    return;
                }
                // 只在状态真正改变时回调，同一个人不会被重复计数
                if (isChecked) {
                    // Checking the ischecked flag means a repeated check event for an
                    // already-selected user is not counted twice.
                    if (addMeetPeopleNumberListener != null && !user.ischecked) {
                        addMeetPeopleNumberListener.add();
                    }
                    user.ischecked = true;
                } else {
                    if (addMeetPeopleNumberListener != null && user.ischecked) {
                        addMeetPeopleNumberListener.del();
                    }
                    user.ischecked = false;
                }
            }
        });
        // setChecked fires onCheckedChanged when the recycled box's state differs from this user's
        // state; isSet makes that sync invisible to the counting logic.
        isSet = true;
        viewHolder.cb_isadd.setChecked(user.ischecked);
        isSet = false;
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_type;
        CheckBox cb_isadd;
        CircleImageView iv_icon;
    }

    /**
     * Can be set or replaced at any time; only toggles made after that reach it.
     */
    public void setChosePeopleNumberListenter(AddMeetPeopleNumberListener addMeetPeopleNumberListener) {
        this.addMeetPeopleNumberListener = addMeetPeopleNumberListener;
    }

    /**
     * Clearing presetUnits makes every unit apply the new ids on its next group binding; users who
     * were already checked stay checked.
     */
    public void setList_check(List<Integer> list_check) {
        this.list_check = list_check;
        presetUnits.clear();
    }
}
