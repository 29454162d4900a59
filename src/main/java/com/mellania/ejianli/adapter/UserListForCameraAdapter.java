package com.mellania.ejianli.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.entity.UserListForCameraResponse;
import com.mellania.ejianli.view.CircleImageView;

import java.util.List;

/**
 * Groups are units and children are their users. setExpandableListView must be called before any
 * group with open set is drawn.
 */
public class UserListForCameraAdapter extends BaseExpandableListAdapter {
    private List<UserListForCameraResponse.Units> mGroupData;
    private ExpandableListView mExpandableListView;

    /**
     * Replaces the whole list and redraws at once.
     */
    public void setmGroupData(List<UserListForCameraResponse.Units> mGroupData) {
        this.mGroupData = mGroupData;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupData == null ? 0 : mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A unit with a null user list has zero children.
        List<UserListForCameraResponse.Units.User> users = mGroupData.get(groupPosition).users;
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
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
        // Ids are always 0, so they cannot be stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_tree_company, null);
            groupHolder = new ViewHolderGroup(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }

        // open works as a one-time request. It is cleared before expandGroup, so the redraw that
        // expanding triggers does not expand the group again.
        if (mGroupData.get(groupPosition).open) {
            mGroupData.get(groupPosition).open = false;
            mExpandableListView.expandGroup(groupPosition);
        }
        // Both branches set visibility because group views are reused.
        if (mGroupData.get(groupPosition).showRedDot) {
            groupHolder.redDot.setVisibility(View.VISIBLE);
        } else {
            groupHolder.redDot.setVisibility(View.GONE);
        }

        groupHolder.companyName.setText(mGroupData.get(groupPosition).name);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild child = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_tree_person, null);
            child = new ViewHolderChild(convertView);
            convertView.setTag(child);
        } else {
            child = (ViewHolderChild) convertView.getTag();
        }
        // users is non-null here, because getChildrenCount gave a positive count for this group.
        UserListForCameraResponse.Units.User user = mGroupData.get(groupPosition).users.get(childPosition);
        // A null name or title shows as empty text rather than text left over from a reused row.
        child.userName.setText(user.name == null ? "" : user.name);
        child.mJob.setText(user.title == null ? "" : user.title);
        if (user.selected) {
            child.mSelected.setSelected(true);
        } else {
            child.mSelected.setSelected(false);
        }
        // a missing picture falls back to the default head icon
        Uri picUri = user.user_pic == null ? null : Uri.parse(user.user_pic);
        Glide.with(parent.getContext()).load(picUri).placeholder(R.drawable.headicon).error(R.drawable.headicon).into(child.mHeader);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so child clicks reach the list's listeners.
        return true;
    }


    public void setExpandableListView(ExpandableListView mExpandableListView) {
        this.mExpandableListView = mExpandableListView;
    }

    class ViewHolderGroup {
        View redDot;
        TextView companyName;

        public ViewHolderGroup(View view) {
            this.companyName = (TextView) view.findViewById(R.id.tv_company_name);
            this.redDot = view.findViewById(R.id.view_red_dot);
        }
    }

    class ViewHolderChild {
        TextView userName;
        CircleImageView mHeader;
        TextView mJob;
        ImageView mSelected;

        public ViewHolderChild(View view) {
            userName = (TextView) view.findViewById(R.id.tv_name);
            this.mSelected = (ImageView) view.findViewById(R.id.iv_select);
            mHeader = (CircleImageView) view.findViewById(R.id.civ_user_pic);
            mJob = (TextView) view.findViewById(R.id.tv_specialty);
        }
    }
}
