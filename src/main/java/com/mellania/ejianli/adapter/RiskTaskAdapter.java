package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RiskInfo;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Rows of risk tasks. The time label and the date shown both depend on is_finish.
 */
public class RiskTaskAdapter extends BaseAdapter {

    private Context context;
    private List<RiskInfo.MsgEntity.RmsEntity> data;

    public RiskTaskAdapter( Context context,List<RiskInfo.MsgEntity.RmsEntity> data) {
        this.context = context;
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String time=null;
        if (convertView == null) {
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_risk_task, null);
            holder.name=(TextView) convertView.findViewById(R.id.tv_item_risk_task_name);
            holder.time=(TextView) convertView.findViewById(R.id.tv_item_risk_task_time);
            holder.type=(TextView) convertView.findViewById(R.id.btn_item_risk_task_state);
            holder.time_desc=(TextView) convertView.findViewById(R.id.tv_time_desc);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        // is_finish 0 shows the expected end time. Any other value shows the real finish time. If
        // the chosen time is null, the time text is cleared.
        if(data.get(position).getIs_finish()==0)      {
            holder.time_desc.setText("预计完成时间:");
            if (data.get(position).getExpected_end_time() != null) {
                time=TimeTools.parseTime(data.get(position).getExpected_end_time());
            }
        }
        else
        {
            holder.time_desc.setText("实际完成时间:");
            if (data.get(position).getReal_finish_time() != null) {
                time=TimeTools.parseTime(data.get(position).getReal_finish_time());
            }
        }

        // Keeps the first 11 characters of the parsed time, so parseTime's result must be at least
        // that long.
        holder.time.setText(time == null ? null : time.substring(0,11));
        holder.name.setText(data.get(position).getName());
        // task_code_attr_id 1 to 4 map to 质量, 进度, 安全 and 计量. Any other id leaves s null, which
        // clears the type label.
        String t=Integer.toString(data.get(position).getTask_code_attr_id());
        String s=null;
        if (t.equals("1")){
            s="质量";
        }
        else if (t.equals("2")){
            s="进度";

        }
        else if (t.equals("3")){
            s="安全";
        }
        else if (t.equals("4")){
            s="计量";
        }

        holder.type.setText(s);
        return convertView;
    }

    static class ViewHolder {
        public TextView time;
        public TextView name;
        public TextView type;
        public TextView time_desc;
        public TextView comment;
     }

}
