package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluatesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.TimeTools;

import java.util.ArrayList;
import java.util.List;

public class AqyhpaAdapter extends MyBaseAdapter {

    public List<EvaluatesEntity.Msg.Evaluates> taskList = new ArrayList<EvaluatesEntity.Msg.Evaluates>();
    private LayoutInflater inflater;
    /**
     * Stays -1 until setStates is called. No switch case matches -1, so only tv_belong is updated.
     */
    private int states = -1;

    public void setStates(int states) {
        this.states = states;
    }

    private Activity activity;

    /**
     * Keeps the caller's list reference, so later changes to that list show after
     * notifyDataSetChanged.
     */
    public AqyhpaAdapter(Activity activity, List<EvaluatesEntity.Msg.Evaluates> taskList1) {
        taskList = taskList1;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getContenView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // The layout is picked only at first inflation and recycled rows are reused unchecked.
            // If states changes after rows exist, those rows keep the layout they were first
            // inflated with.
            if (states == 1 || states == 5||states == 6) {
                view = inflater.inflate(R.layout.aqyh_item_2, null);
            } else {
                view = inflater.inflate(R.layout.aqyh_item, null);
            }
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The belong label appears only when the record has a dangerousTaskNodeId.
        if (TextUtils.isEmpty(taskList.get(position).dangerousTaskNodeId)) {
            holder.tv_belong.setVisibility(View.GONE);
        } else {
            holder.tv_belong.setVisibility(View.VISIBLE);
        }
        // States 2 and 4 show the submit time and submitter. State 6 shows the reminder time until
        // a submitter exists, then behaves like 2. States 1 and 5 show the reminder time only.
        // State 3 shows the inspect time and inspector.
        switch (states) {
            case 2:
            case 4:
                holder.tv_time.setText("评判时间：" + TimeTools.parseTime(taskList.get(position).submitTime, TimeTools.ZI_YMD));
                if (!TextUtils.isEmpty(taskList.get(position).submitName)) {
                    holder.tv_name.setVisibility(View.VISIBLE);
                    holder.tv_name.setText("评判人：" + taskList.get(position).submitName);
                } else {
                    holder.tv_name.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (TextUtils.isEmpty(taskList.get(position).submitName)) {
                    holder.tv_time.setText("提醒时间：" + TimeTools.parseTime(taskList.get(position).insertTime, TimeTools.ZI_YMD));
                    holder.tv_name.setVisibility(View.GONE);
                }else {
                    holder.tv_time.setText("评判时间：" + TimeTools.parseTime(taskList.get(position).submitTime, TimeTools.ZI_YMD));
                    if (!TextUtils.isEmpty(taskList.get(position).submitName)) {
                        holder.tv_name.setVisibility(View.VISIBLE);
                        holder.tv_name.setText("评判人：" + taskList.get(position).submitName);
                    } else {
                        holder.tv_name.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
            case 5:
                holder.tv_time.setText("提醒时间：" + TimeTools.parseTime(taskList.get(position).insertTime, TimeTools.ZI_YMD));
                break;
            case 3:
                holder.tv_time.setText("评判时间：" + TimeTools.parseTime(taskList.get(position).inspectTime, TimeTools.ZI_YMD));
                holder.tv_name.setText("评判人：" + taskList.get(position).inspectName);
                break;
        }
        return view;
    }

    @Override
    public int getNum() {
        return taskList.size();
    }

    class ViewHolder {

        private TextView tv_time;//评判时间，提醒时间
        private TextView tv_name;//评判人
        private TextView tv_belong;

        private ViewHolder(View view) {
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_belong = (TextView) view.findViewById(R.id.tv_belong);
            // tv_name stays null for state 1, and case 1 never touches it.
            if (states != 1) {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
            }
        }
    }
}
