package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MeetingDetailOperatingInfo;

import java.util.List;

/**
 * 会议详情操作记录Adapter
 */
public class MeetingDetailOperatingAdapter extends BaseAdapter {

    private LayoutInflater mInflate;
    private Context context;
    private List<MeetingDetailOperatingInfo> datas;
    /**
     * A view over the first five entries of datas, not a copy. It stays null when there are five
     * or fewer entries, so such a list starts fully shown. While collapsed, datas must not be
     * structurally changed, or reading the view fails.
     */
    private List<MeetingDetailOperatingInfo> datas_5;
    boolean isShowAll = true;

    public MeetingDetailOperatingAdapter(Context context, List<MeetingDetailOperatingInfo> datas) {
        this.mInflate = LayoutInflater.from(context);
        this.context = context;
        this.datas = datas;
        if (datas.size() > 5) {
            isShowAll = false;
            datas_5 = datas.subList(0, 5);
        }
    }

    @Override
    public int getCount() {
        // Collapsed shows six rows: the first five entries plus a trailing 更多 row. Once expanded,
        // datas_5 is datas itself, so the count is the full size.
        if (datas_5 != null) {
            if (!isShowAll) {
                return 6;
            } else {
                return datas_5.size();
            }
        } else {
            return datas.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view1, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view1 == null) {
            view1 = mInflate.inflate(R.layout.item_xlv_layout_meeting_detail, null);
            holder = new ViewHolder(view1);
            view1.setTag(holder);
        } else {
            holder = (ViewHolder) view1.getTag();
        }
        // The last row is the 更多 row only while collapsed. It never reads an item, so getItem is
        // not called with index 5.
        if (i+1 == getCount()&&isShowAll==false) {
            holder.time.setText("更多>>");
            holder.name.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.time.setGravity(Gravity.CENTER);
            holder.time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlldata();
                }
            });
        } else {
            MeetingDetailOperatingInfo meetingDetailOperatingInfo = (MeetingDetailOperatingInfo) getItem(i);
            // Visibility and gravity are restored because a recycled view may have been the 更多
            // row.
            holder.name.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            holder.time.setGravity(Gravity.LEFT);
            holder.time.setText(meetingDetailOperatingInfo.getTime());
            holder.name.setText(meetingDetailOperatingInfo.getName());
            holder.content.setText(meetingDetailOperatingInfo.getContent());
        }
        return view1;
    }

    /**
     * Expanding is one-way; nothing here sets isShowAll back to false.
     */
    private void showAlldata() {
        isShowAll = true;
        datas_5 = null;
        datas_5 =datas;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView time;
        private TextView name;
        private TextView content;

        public ViewHolder(View view1) {
            time = (TextView) view1.findViewById(R.id.tv_time_item_xlv_meeting_detail);
            name = (TextView) view1.findViewById(R.id.tv_name_item_xlv_meeting_detail);
            content = (TextView) view1.findViewById(R.id.tv_operating_item_xlv_meeting_detail);
        }
    }

}
