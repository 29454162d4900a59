package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Expandable list with units as groups and their users as children. Checked state lives on each
 * user entity, and each change is reported to the listener as add or del.
 */
public class AddMeetPeopleAdapter extends BaseExpandableListAdapter {
	private Activity activity;
	private List<UserOfProject.MsgEntity.UnitsEntity> units;
	private AddMeetPeopleNumberListener addMeetPeopleNumberListener;
	/**
	 * True while getChildView sets the checkbox from data, so the change listener ignores those
	 * programmatic changes.
	 */
	private boolean isSet = false;
	/**
	 * Fixed at construction. When true, the checkbox is hidden.
	 */
	private boolean isSingle ;//单选或多选

    /**
     * User ids to mark as selected. Applied the first time each group view is bound.
     */
    private List<Integer> list_check;//存放已选中的数据
    private Set<Object> presetUnits = new HashSet<Object>();//已应用过 list_check 的分组

	public AddMeetPeopleAdapter(Activity activity,List<UserOfProject.MsgEntity.UnitsEntity> units,boolean isSingle){
		this.activity = activity;
		this.units = units;
		this.isSingle = isSingle;//单选或多选
	}
	@Override
	public int getGroupCount() {
		return units.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This runs every time the list asks for a unit's child count, so an empty unit can show
		// the toast more than once.
		if(units.get(groupPosition).getUsers().size()==0) ToastUtils.shortgmsg(activity, units.get(groupPosition).getName()+"无人员供选择");
		return units.get(groupPosition).getUsers().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return units.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return units.get(groupPosition).getUsers().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_monthly_report, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.tv_name.setText(units.get(groupPosition).getName());
        // Marks users whose id is in list_check as checked. This only ever sets true, so ids
        // removed from list_check do not clear a user. Cost is ids × users per group.
        if(null!=list_check && presetUnits.add(units.get(groupPosition))){
            for(int i=0;i<list_check.size();i++)
                for(int j=0;j<units.get(groupPosition).getUsers().size();j++){
                    if(units.get(groupPosition).getUsers().get(j).getUser_id()==list_check.get(i)){
                        units.get(groupPosition).getUsers().get(j).setIsChecked(true);
                    }
                }

        }

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			 View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
		viewHolder=new ViewHolder ();
		convertView=View.inflate(activity, R.layout.add_meet_people, null);
		viewHolder.iv_icon=(CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
		viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
		viewHolder.tv_type=(TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
		viewHolder.cb_isadd = (CheckBox)convertView.findViewById(R.id.cb_isadd);
		convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(units.get(groupPosition).getUsers().get(childPosition).getName());
		BitmapUtils bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
		bitmapUtils.display(viewHolder.iv_icon, units.get(groupPosition).getUsers().get(childPosition).getUser_pic());
		viewHolder.tv_type.setText(units.get(groupPosition).getUsers().get(childPosition).getTitle());
		
		//如果为单选，则隐藏checkbox
		if(isSingle) viewHolder.cb_isadd.setVisibility(View.INVISIBLE);
		
		
		//解决listview和checkbox焦点问题
		viewHolder.cb_isadd.setFocusable(false);
		
		// A new listener is attached on each bind because the checkbox may be recycled from
		// another position. Positions are captured as finals.
		viewHolder.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isSet) return;
				if(isChecked){
					// Notifies the listener only on a real false-to-true change, so a repeated
					// checked event does not count a user twice.
					if(addMeetPeopleNumberListener!=null&&units.get(groupPosition).getUsers().get(childPosition).getIsChecked()==false) {
						addMeetPeopleNumberListener.add();
					}
					units.get(groupPosition).getUsers().get(childPosition).setIsChecked(true);
				}else{
					// Likewise, del fires only when the user was checked before.
					if(addMeetPeopleNumberListener!=null&&units.get(groupPosition).getUsers().get(childPosition).getIsChecked()==true){
						addMeetPeopleNumberListener.del();
					}
					units.get(groupPosition).getUsers().get(childPosition).setIsChecked(false);
				}
			}
		});
		
		
		//判断isChecked之前，先设置isSet,保证设置数据时，不会触发setOnCheckedChangeListener
		isSet  = true;
		viewHolder.cb_isadd.setChecked(units.get(groupPosition).getUsers().get(childPosition).getIsChecked());
		isSet = false;
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_type;
		public CheckBox cb_isadd;
		public CircleImageView iv_icon;
	}
	
	/**
	 * Optional. With no listener set, checking only updates the entities.
	 */
	public void setChosePeopleNumberListenter(AddMeetPeopleNumberListener addMeetPeopleNumberListener){
		this.addMeetPeopleNumberListener = addMeetPeopleNumberListener;
	}

    /**
     * Takes effect the next time group views are bound.
     */
    public void setList_check(List<Integer> list_check) {
        this.list_check = list_check;
        presetUnits.clear();
    }
}
