package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureStatisticalNodeResult;
import com.mellania.ejianli.ui.MeasureTaskListActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

import java.util.List;

/**
 * 实测实量-统计详情 列表
 */
public class MeasureStatisticalDetailsFragment extends BaseFragment {


    private List<MeasureStatisticalNodeResult.Node> list;
    private String floorName;
    private String celiangfang;
    /**
     * Overwritten by getInt, which gives 0, not -1, when "curentTabState" is absent.
     */
    private int curentTabState = -1;

    @Override
    public View initView() {

        View view = View.inflate(activity, R.layout.base_listview, null);

        ListView listView = (ListView) view.findViewById(R.id.lv_base_listview);
        TextView tv_no_data = (TextView) view.findViewById(R.id.tv_no_data_base_listview);

        Bundle bundle = getArguments();
        // The node list, floor name and measuring party all come from the arguments, which must be
        // set. No request is made here.
        list = (List<MeasureStatisticalNodeResult.Node>) bundle.getSerializable("list");
        floorName = bundle.getString("floorName");
        celiangfang = bundle.getString("celiangfang");
        curentTabState = bundle.getInt("curentTabState");


        // A null or empty list leaves the ListView without an adapter and shows the no-data text,
        // so no rows can be clicked.
        if (list != null && list.size() != 0) {
            MyAdapter adapter = new MyAdapter(context, list);
            listView.setAdapter(adapter);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A plain ListView with no header rows, so the position indexes the list directly.
                MeasureStatisticalNodeResult.Node node = list.get(position);

                //跳转到任务列表显示该节点下的任务信息
                Intent intent = new Intent(context, MeasureTaskListActivity.class);
                intent.putExtra("curentTabState", curentTabState);
                intent.putExtra("name", node.name);
                intent.putExtra("leader_name", node.leader_name);
                intent.putExtra("leaderId", node.leader);
                intent.putExtra("actual_measure_task_id", node.actual_measure_task_id);
                startActivity(intent);
            }
        });

        return view;
    }


    class MyAdapter extends BaseListAdapter<MeasureStatisticalNodeResult.Node> {

        public MyAdapter(Context context, List<MeasureStatisticalNodeResult.Node> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fragment_statistical_details, null);
                holder = new ViewHolder();
                holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_flooor_item_statistical_details);
                holder.tv_hegelv = (TextView) convertView.findViewById(R.id.tv_hegelv_item_statistical_details);
                holder.tv_node = (TextView) convertView.findViewById(R.id.tv_node_item_statistical_details);
                holder.tv_celiangfang = (TextView) convertView.findViewById(R.id.tv_celiangfang_item_statistical_details);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_item_statistical_details);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MeasureStatisticalNodeResult.Node node = list.get(position);
            // Floor name and measuring party come from the arguments and are the same on every
            // row.
            holder.tv_floor.setText(floorName);
            // qualified_rate is a fraction; for example 0.875 × 100.0 gives 87.5 before
            // Util.keepTwoDecimal formats it and "%" is added.
            holder.tv_hegelv.setText("合格率 " + Util.keepTwoDecimal(node.qualified_rate * 100.0) + "%");
            holder.tv_node.setText(node.name);
            holder.tv_celiangfang.setText(celiangfang);
            UtilLog.e("tag", "得到的时间" + TimeTools.createTime(node.confirm_time + ""));
            // confirm_time is turned into a string by appending "" before TimeTools parses it.
            holder.tv_time.setText(TimeTools.parseTime(node.confirm_time + ""));
            return convertView;
        }

        class ViewHolder {
            private TextView tv_floor;
            private TextView tv_hegelv;
            private TextView tv_node;
            private TextView tv_celiangfang;
            private TextView tv_time;

        }
    }


}
