package com.mellania.ejianli.ui.house;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DistributionTaskInfoTasks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter over DistributionTaskInfoTasks that uses the same row layout, with the status held as an
 * int.
 */
public class AllFragmentAdapter extends BaseAdapter {
    private List<DistributionTaskInfoTasks> task;
    private Activity activity;
    private Context context;


    public AllFragmentAdapter(Activity activity, List<DistributionTaskInfoTasks> task) {
        this.task = task;

        // Only the application context is kept. It is used for inflating views and reading
        // resources.
        context = activity.getApplicationContext();
    }

    @Override
    public int getCount() {
        return task != null ? task.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return task.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_fragment, null);
        }
        // There is no view holder, so the views are looked up again on every bind.
        TextView tv_node_name = (TextView) convertView.findViewById(R.id.tv_node_name);
        TextView tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
        TextView tv_task = (TextView) convertView.findViewById(R.id.tv_task);
        TextView tv_organizer_name = (TextView) convertView.findViewById(R.id.tv_organizer_name);
        TextView tv_responsibility_name = (TextView) convertView.findViewById(R.id.tv_responsibility_name);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        ImageView iv_zhenggai = (ImageView) convertView.findViewById(R.id.iv_zhenggai);

        tv_node_name.setText(task.get(position).getCode_name());
        // A status outside 0 to 5 sets nothing, so the row keeps whatever label and colour it
        // showed before.
        if (task.get(position).getTask_status() == 0) {
            tv_confirm.setText("未分配");

            tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_blue));
        }
        if (task.get(position).getTask_status() == 1) {
            tv_confirm.setText("已分配");
            tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_assigned));
        }
        if (task.get(position).getTask_status() == 2) {
            tv_confirm.setText("进行中");
            tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_in_task));
        }
        if (task.get(position).getTask_status() == 3) {
            tv_confirm.setText("待确认");
            tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_confirm));
        }
        if (task.get(position).getTask_status() == 4) {
            tv_confirm.setText("已驳回");
            tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_reject));
        }
        if (task.get(position).getTask_status() == 5) {
            tv_confirm.setText("已完成");
            tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_complete));
        }
        tv_task.setText(task.get(position).getName());
        tv_organizer_name.setText(task.get(position).getAssigner_name());
        tv_responsibility_name.setText(task.get(position).getKeyperson_name());
        int expected_dt = task.get(position).getExpected_dt();
        // The date is formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The value is widened to long before multiplying. For example, 1,500,000,000 × 1000 is
        // far beyond the int range.
        long lt = new Long(expected_dt);
        // expected_dt is in seconds
        Date date = new Date(lt * 1000);
        String res = sdf.format(date);
        tv_time.setText(res);
        iv_zhenggai.setVisibility(View.GONE);

        return convertView;
    }
}
