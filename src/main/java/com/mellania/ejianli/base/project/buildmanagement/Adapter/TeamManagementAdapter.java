package com.mellania.ejianli.base.project.buildmanagement.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.entity.GroupMemberResponse;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of group members: avatar, name, unit, type name, and an authorization icon.
 */
public class TeamManagementAdapter extends BaseListAdapter<GroupMemberResponse.MemberListBean> {
    private List<GroupMemberResponse.MemberListBean> list = new ArrayList<>();
    private BitmapUtils bitmapUtils;
    private UpdateUserListener updateUserListener;

    public TeamManagementAdapter(Context context, List<GroupMemberResponse.MemberListBean> list) {
        super(context, list);
        bitmapUtils = new BitmapUtils(this.context);
        // getItemView reads from this field. setData later swaps it and redraws.
        this.list = list;
    }

    public void setData(List<GroupMemberResponse.MemberListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Standard convertView reuse. The holder lives in the view's tag, so the lookups run only
        // once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.item_group_member, null);
            holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_anme);
            holder.iv_auth = (ImageView) convertView.findViewById(R.id.iv_auth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The placeholder avatar is set before every display call. It covers both loading and
        // failure.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
        bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
        bitmapUtils.display(holder.civ_head, list.get(position).user_pic);

        String user_name = list.get(position).user_name;
        String unit_name = list.get(position).unit_name;
        String user_type_name = list.get(position).user_type_name;
        // Null fields become empty text, so a reused row never shows the previous member's values.
        holder.tv_name.setText(user_name == null ? "" : user_name);
        holder.tv_company_name.setText(unit_name == null ? "" : unit_name);
        holder.tv_type.setText(user_type_name == null ? "" : user_type_name);
        // TextUtils.equals is null-safe. The icon shows only for authorization "1" and is hidden
        // otherwise.
        if (TextUtils.equals(list.get(position).authorization,"1")){
            holder.iv_auth.setVisibility(View.VISIBLE);
        }else {
            holder.iv_auth.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public CircleImageView civ_head;
        public TextView tv_name, tv_type, tv_company_name, tv_delete;
        public LinearLayout ll_delete, ll_yijiao;
        public ImageView  iv_auth;
    }

    public void setDeleteUserListener(UpdateUserListener updateUserListener) {
        this.updateUserListener = updateUserListener;
    }

    public interface UpdateUserListener {
        void deleteUser(int position, int tag,Integer id);
    }
}
