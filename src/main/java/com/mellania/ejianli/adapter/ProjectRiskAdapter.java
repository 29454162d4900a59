package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ProjectRiskHistoryData;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Risk history list. type 2 shows the schedule delay in days, and any other type shows the risk
 * level.
 */
public class ProjectRiskAdapter extends BaseAdapter {
    private Activity activity;
    private List<ProjectRiskHistoryData.MsgEntity.RisksEntity> risks;
    private int type;

    public ProjectRiskAdapter(Activity activity, List<ProjectRiskHistoryData.MsgEntity.RisksEntity> risks, int type){
        this.activity = activity;
        this.risks = risks;
        this.type = type;
    }

    @Override
    public int getCount() {
        // risks must not be null, because its size is read directly.
        return risks.size();
    }

    @Override
    public Object getItem(int position) {
        return risks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_project_risk,null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_delayl = (TextView) convertView.findViewById(R.id.tv_delayl);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // substring(0, 11) needs the formatted time to be at least 11 characters, otherwise
        // StringIndexOutOfBoundsException is thrown.
        String tim = TimeTools.parseTime(risks.get(position).getTime());
        holder.tv_time.setText(tim.substring(0,11));
        if (type== 2){
            int dalay = risks.get(position).getDelay();
            // Zero or more counts as ahead, so 0 shows "提前0天". A negative value shows its
            // magnitude, so -3 shows "延迟3天".
            if (dalay>=0){
                holder.iv_state.setBackgroundResource(R.drawable.controlled);
                holder.tv_delayl.setText("提前"+dalay+"天");
                holder.tv_delayl.setTextColor(activity.getResources().getColor(R.color.shoukong));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.shoukong));
                holder.tv_name.setTextColor(activity.getResources().getColor(R.color.shoukong));
            }else {
                holder.iv_state.setBackgroundResource(R.drawable.serverrisk);
                holder.tv_delayl.setText("延迟" +Math.abs(dalay) + "天");
                holder.tv_delayl.setTextColor(activity.getResources().getColor(R.color.feichangweixian));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.feichangweixian));
                holder.tv_name.setTextColor(activity.getResources().getColor(R.color.feichangweixian));
            }
        }else {
            // level must not be null, since equals is called on it. "1" to "4" map to 受控, 轻度危险, 危险
            // and 重度危险, each setting the icon and colouring the delay, time and name texts alike.
            String level = risks.get(position).getLevel();
            if (level.equals("1")){
                holder.iv_state.setBackgroundResource(R.drawable.controlled);
                holder.tv_delayl.setText("受控");
                holder.tv_delayl.setTextColor(activity.getResources().getColor(R.color.shoukong));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.shoukong));
                holder.tv_name.setTextColor(activity.getResources().getColor(R.color.shoukong));
            }else if (level.equals("2")){
                holder.iv_state.setBackgroundResource(R.drawable.mildrisk);
                holder.tv_delayl.setText("轻度危险");
                holder.tv_delayl.setTextColor(activity.getResources().getColor(R.color.qingduweixian));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.qingduweixian));
                holder.tv_name.setTextColor(activity.getResources().getColor(R.color.qingduweixian));
            }else if (level.equals("3")){
                holder.iv_state.setBackgroundResource(R.drawable.danger);
                holder.tv_delayl.setText("危险");
                holder.tv_delayl.setTextColor(activity.getResources().getColor(R.color.weixian));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.weixian));
                holder.tv_name.setTextColor(activity.getResources().getColor(R.color.weixian));
            }else if (level.equals("4")){
                holder.iv_state.setBackgroundResource(R.drawable.serverrisk);
                holder.tv_delayl.setText("重度危险");
                holder.tv_delayl.setTextColor(activity.getResources().getColor(R.color.feichangweixian));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.feichangweixian));
                holder.tv_name.setTextColor(activity.getResources().getColor(R.color.feichangweixian));
            }
        }
        // The name is written only when it is non-null.
        if (risks.get(position).getName() != null){
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_name.setText(risks.get(position).getName());
        }
        return convertView;
    }
    static  class  ViewHolder{
        public TextView  tv_time;
        public TextView tv_delayl;
        public TextView tv_name;
        public ImageView iv_above;
        public ImageView iv_below;
        public ImageView iv_state;

    }
}
