package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluatesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

public class PendingAdapter extends MyBaseAdapter {
    /**
     * Kept by reference, not copied, so the caller's list and this adapter share the same rows.
     */
    public List<EvaluatesEntity.Msg.Evaluates> evaluates;
    private Context mContext;
    private LayoutInflater mInflater;

    public PendingAdapter(List<EvaluatesEntity.Msg.Evaluates> evaluates, Context mContext) {
        this.evaluates = evaluates;
        this.mContext=mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getNum() {
        return evaluates.size();
    }

    @Override
    public View getContenView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {

            view = mInflater.inflate(R.layout.pending_data_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // status must be non-null. "1" means not yet judged and shows the insert time. Any other
        // value shows the submit time.
        if ((evaluates.get(position).status).equals("1")) {
            holder.tv_time_1.setText("预计评判时间:" + TimeTools.parseTime(evaluates.get(position).insertTime, TimeTools.BAR_YMD));
            // Every branch sets both the background and the text, so a recycled view never keeps
            // the previous row's state.
            holder.tv_state.setBackgroundColor(mContext.getResources().getColor(R.color.grey_646464));
            holder.tv_state.setText("待评判");
        } else {
            holder.tv_time_1.setText("评判时间:" + TimeTools.parseTime(evaluates.get(position).submitTime, TimeTools.BAR_YMD));
            holder.tv_state.setBackgroundColor(mContext.getResources().getColor(R.color.base_red_bg));
            holder.tv_state.setText("待处理");

        }

        // Visibility is set in both branches for the same reason: the view may have been recycled.
        if (TextUtils.isEmpty(evaluates.get(position).dangerousTaskNodeId)) {
            holder.tv_belong.setVisibility(View.GONE);
        } else {
            holder.tv_belong.setVisibility(View.VISIBLE);
        }


        return view;
    }

    class ViewHolder {
        LinearLayout ll_1;
        FrameLayout fl;
        private TextView tvUnit;
        private TextView tvName;
        private TextView tvTime;
        private TextView tv_time_1;
        private TextView tv_state;
        private TextView tv_belong;

        public ViewHolder(View view) {
            ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
            tvUnit = (TextView) view.findViewById(R.id.tv_unit);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            fl = (FrameLayout) view.findViewById(R.id.fl);
            tv_time_1 = (TextView) view.findViewById(R.id.tv_time_1);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_belong = (TextView) view.findViewById(R.id.tv_belong);
        }

    }

}
