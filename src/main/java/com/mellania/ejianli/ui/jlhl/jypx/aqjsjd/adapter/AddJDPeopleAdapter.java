package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.DisclosureCanBeAcceptUsersEntity;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Expandable list of units (groups) and their users (children), where each user row has a
 * checkbox; the checked state lives on each user object.
 */
public class AddJDPeopleAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    public  List<DisclosureCanBeAcceptUsersEntity.MsgBean.UnitsBean> units;
    private List<Integer> list_check;

    public AddJDPeopleAdapter(Activity activity, List<DisclosureCanBeAcceptUsersEntity.MsgBean.UnitsBean> units) {
        this.activity = activity;
        this.units = units;
    }

    @Override
    public int getGroupCount() {
        return units.size();
    }

    /**
     * For a unit with no users this shows a toast on every call, not once per unit.
     */
    @Override
    public int getChildrenCount(int i) {
        if (units.get(i).users.size() == 0) {
            ToastUtils.shortgmsg(activity, units.get(i).name + "无人员供选择");
        }
        return units.get(i).users.size();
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
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_monthly_report, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(units.get(i).name);
        // Pre-selected ids only ever set checked to true. Removing an id from list_check later
        // does not uncheck anyone.
        if (list_check != null) {
            for (int i1 = 0; i1 < list_check.size(); i1++) {
                for (int i2 = 0; i2 < units.get(i).users.size(); i2++) {
                    // This is an O(ids × users) scan. It runs each time the group row is bound, so
                    // the flags are set before that unit's children are drawn.
                    if (units.get(i).users.get(i2).user_id == list_check.get(i1)) {
                        units.get(i).users.get(i2).checked = true;
                    }
                }

            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.add_meet_people, null);
            viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon_friends_addresslist);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name_friends_addresslist);
            viewHolder.tv_type = convertView.findViewById(R.id.tv_type_friends_addresslist);
            viewHolder.cb_isadd = convertView.findViewById(R.id.cb_isadd);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(units.get(groupPosition).users.get(childPosition).name);
        BitmapUtils utils = new BitmapUtils(activity);
        utils.configDefaultLoadingImage(R.drawable.employee_avatar1);
        utils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
        utils.display(viewHolder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
        viewHolder.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);
        // Keeps the checkbox from taking focus, so taps on the child row still reach the list.
        viewHolder.cb_isadd.setFocusable(false);

        //同步选中状态,并通知已选人数的增减
        viewHolder.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The checked flag is set here only when a listener is registered. Without
                    // one, ticking a box leaves the model unchanged.
                    if (addMeetPeopleNumberListener != null&&!units.get(groupPosition).users.get(childPosition).checked) {
                        addMeetPeopleNumberListener.add();
                        units.get(groupPosition).users.get(childPosition).checked=true;
                    }
                }
                else {
                    // del() is only called for a user already counted. The flag is then cleared
                    // either way.
                    if (addMeetPeopleNumberListener != null&&units.get(groupPosition).users.get(childPosition).checked) {
                        addMeetPeopleNumberListener.del();
                    }
                    units.get(groupPosition).users.get(childPosition).checked=false;
                }
            }
        });
        viewHolder.cb_isadd.setChecked(units.get(groupPosition).users.get(childPosition).checked);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    static class ViewHolder {
        public TextView tv_name, tv_type;
        public CircleImageView iv_icon;
        public CheckBox cb_isadd;
    }

    private AddMeetPeopleNumberListener addMeetPeopleNumberListener;

    public void setChosePeopleNumberListenter(
            AddMeetPeopleNumberListener addMeetPeopleNumberListener) {
        this.addMeetPeopleNumberListener = addMeetPeopleNumberListener;
    }

    /**
     * Ids are read in getGroupView, so set them before the groups are bound.
     */
    public void setList_check(List<Integer> list_check) {
        this.list_check = list_check;
    }
}
