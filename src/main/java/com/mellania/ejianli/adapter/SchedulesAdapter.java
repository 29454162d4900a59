package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SchedulesInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of schedules with title, unit name and a date. The date comes from a string of epoch
 * seconds.
 */
public class SchedulesAdapter extends BaseAdapter {

    private Activity activity;
    private List<SchedulesInfo.MsgEntity.SchedulesEntity> schedules;
    private SchedulesInfo schedulesInfo;

    public SchedulesAdapter(Activity activity,List<SchedulesInfo.MsgEntity.SchedulesEntity> schedules) {
        this.activity = activity;
        this.schedules = schedules;
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_scheduleslist, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_schedules);
            holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(schedules.get(position).getName());
        holder.tv_unit_name.setText(schedules.get(position).getUnit_name());
        String time=null;

        // A finished item (is_finish 1) prefers the real finish time and falls back to the
        // expected end. Any other value prefers the expected end time instead.
        if (schedules.get(position).getIs_finish() == 1) {
            if (schedules.get(position).getReal_finish_time() != null) {
                time = schedules.get(position).getReal_finish_time();
            }else {
                time = schedules.get(position).getExpected_end_time();
            }
            Log.i("time",time);
        }else {
            if (schedules.get(position).getExpected_end_time() != null) {
                time = schedules.get(position).getExpected_end_time();
            }else {
                time = schedules.get(position).getReal_finish_time();
            }
            Log.i("time",time);

        }
        // Uses the device's default locale and time zone.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Log.i("time",time);
        // The time string holds epoch seconds, turned into milliseconds here, e.g. "1500000000"
        // becomes 1500000000000L. If both times are null or not numeric, Long.valueOf throws
        // NumberFormatException.
        long time1=Long.valueOf(time);
        String t1=sdf.format(new Date(time1*1000L));
        holder.tv_time.setText(t1);
        return convertView;
    }
    static class ViewHolder {
        public TextView tv_title;
        public TextView tv_unit_name;
        public TextView tv_time;
    }
}
