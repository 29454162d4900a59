package com.mellania.ejianli.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureStatisticalNodeResult;
import com.mellania.ejianli.view.MeasureNodePlyChartLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 实测实量-统计-趋势图
 */
public class MeasureStatisticalQushituFragment extends BaseFragment {


    private View view;
    private long startTime;
    private long endTime;
    private MeasureNodePlyChartLine mnpcl;
    private TextView tv_flooor;
    private TextView tv_celiangfang;
    private String floorName;
    private String celiangfang;
    private TextView tv_hegelv;
    private ListView lv_yzhou;
    /**
     * Nodes plotted by the chart line; arguments must be set and contain "list".
     */
    private List<MeasureStatisticalNodeResult.Node> list;

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.fragment_statistical_qushitu, null);

        fetchIntent();
        bindViews();
        initDatas();
        return view;
    }

    private void initDatas() {
        // The time range is given to the chart before the node list.
        mnpcl.setTime(startTime, endTime);
        mnpcl.setList(list);
        List<String> mlist = new ArrayList<String>();
        // Builds the y-axis labels top down as strings: 100, 90, … 0, which is 11 rows.
        for (int i = 10; i >= 0; i--) {
            mlist.add(i * 10 + "");
        }

        MyAdapter myAdapter = new MyAdapter(context, mlist);
        lv_yzhou.setAdapter(myAdapter);

        tv_celiangfang.setText(celiangfang);
        tv_flooor.setText(floorName);

    }

    private void bindViews() {
        mnpcl = (MeasureNodePlyChartLine) view.findViewById(R.id.mnpcl_fragment_statistical_qushitu);
        tv_flooor = (TextView) view.findViewById(R.id.tv_flooor_item_statistical_details);
        tv_celiangfang = (TextView) view.findViewById(R.id.tv_celiangfang_item_statistical_details);
        tv_hegelv = (TextView) view.findViewById(R.id.tv_hegelv_item_statistical_details);
        lv_yzhou = (ListView) view.findViewById(R.id.lv_yzhou_fragment_statistical_qushitu);
    }

    private void fetchIntent() {
        Bundle bundle = getArguments();
        startTime = bundle.getLong("startTime");
        endTime = bundle.getLong("endTime");
        floorName = bundle.getString("floorName");
        celiangfang = bundle.getString("celiangfang");
        list = (List<MeasureStatisticalNodeResult.Node>) bundle.getSerializable("list");
    }

    /**
     * Draws the y-axis scale, one row per label with a line segment above and below each number.
     */
    class MyAdapter extends BaseListAdapter<String> {

        public MyAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.measure_qushitu_yzhou, null);
                holder = new ViewHolder();
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number_measure_qushitu_yzhou);
                holder.v_up_line = convertView.findViewById(R.id.v_up_line_measure_qushitu_yzhou);
                holder.v_down_line = convertView.findViewById(R.id.v_down_line_measure_qushitu_yzhou);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_number.setText(list.get(position));

            // The top row hides its upper segment and the bottom row its lower one, so the axis
            // line starts and ends at 100 and 0. Every branch sets both segments because rows are
            // recycled.
            if (position == 0) {
                holder.v_up_line.setVisibility(View.INVISIBLE);
                holder.v_down_line.setVisibility(View.VISIBLE);
            } else if (position == (list.size() - 1)) {
                holder.v_up_line.setVisibility(View.VISIBLE);
                holder.v_down_line.setVisibility(View.INVISIBLE);
            } else {
                holder.v_up_line.setVisibility(View.VISIBLE);
                holder.v_down_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {

            private TextView tv_number;
            private View v_up_line;
            private View v_down_line;
        }
    }
}
