package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.addresslist.InterestedParty;
import com.mellania.ejianli.bean.OtherHistoryProjectInfo;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Lists project groups. Tapping a row's about area opens InterestedParty for that group.
 */
public class ProjectAdapter extends BaseAdapter {
    private Activity activity;
    private List<OtherHistoryProjectInfo.MsgEntity.GroupsEntity> groups;
    public ProjectAdapter(Activity activity,List<OtherHistoryProjectInfo.MsgEntity.GroupsEntity> groups){
        this.activity = activity;
        this.groups = groups;

    }

    @Override
    public int getCount() {
        // groups must not be null, because its size is read directly.
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_other_project,null);
            holder.tv_unit_name = (TextView) convertView.findViewById(R.id.pro_item2_text2);
            holder.tv_project_name = (TextView) convertView.findViewById(R.id.pro_item2_text5);
            holder.tv_time = (TextView) convertView.findViewById(R.id.pro_item2_text8);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.pro_item2_image3);
            holder.iv_about = (ImageView) convertView.findViewById(R.id.pro_item2_image4);
            holder.rl_about = (RelativeLayout) convertView.findViewById(R.id.pro_item2_layout3);
            holder.rl_unit=(RelativeLayout) convertView.findViewById(R.id.pro_item2_lay1);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_unit_name.setText(groups.get(position).getUnit_name());
        holder.tv_project_name.setText(groups.get(position).getName());
        // project_details_top serves as both placeholder and error image, so a slow or failed load
        // looks the same as the default banner.
        Glide.with(activity).load(Uri.parse(groups.get(position).getImg1())).placeholder(R.drawable.project_details_top).error(R.drawable.project_details_top).into(holder.iv_pic);
        // Appending "" turns the start time into the string TimeTools.parseTime expects. It is
        // shown with the BAR_YMD_HM pattern.
        String tim = groups.get(position).getStart_time()+"";
        holder.tv_time.setText(TimeTools.parseTime(tim, TimeTools.BAR_YMD_HM));
        // A new listener is attached on every bind, so a recycled row always opens the group at
        // its current position. project_group_id is sent as a string extra under "projectid".
        holder.rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InterestedParty.class);
                intent.putExtra("projectid",Integer.toString(groups.get(position).getProject_group_id()));
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
    static  class  ViewHolder{
        public TextView tv_unit_name;
        public TextView tv_project_name;
        public TextView tv_time;
        public ImageView iv_about;
        public RelativeLayout rl_about;
        private ImageView iv_pic;
        private RelativeLayout rl_unit;

    }
}
