package com.mellania.ejianli.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.BigEventInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *	项目动态适配器
 */
public class ProjectBigEventAdapter extends RecyclerView.Adapter<ProjectBigEventAdapter.ViewHolder> {
    List<BigEventInfo.BigDetails.BigEvent_nts> mData;
    //点击
    private OnItemClick onitemClick;
    public void setOnItemClickLintener(OnItemClick onitemClick) {
        this.onitemClick = onitemClick;
    }
    //长按
    private OnLongClick onLongClick;
    public void setOnLongClickListener(OnLongClick onLongClick) {
        this.onLongClick = onLongClick;
    }

    public ProjectBigEventAdapter(List<BigEventInfo.BigDetails.BigEvent_nts> mData) {
        this.mData=mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.in_project_be_new_item, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onitemClick != null && pos != RecyclerView.NO_POSITION) {
                    onitemClick.onItemClick(pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onLongClick != null && pos != RecyclerView.NO_POSITION) {
                    onLongClick.onLongClick(pos);
                    return true;
                }
                return false;
            }
        });
        // Only the string "1" is 大事记. Any other value, including null, shows 形象进度.
        if ("1".equals(mData.get(position).type)){
            holder.tv_right.setText("大事记");
            holder.tv_right.setBackgroundColor(Color.parseColor("#cccccc"));
        }else {
            holder.tv_right.setText("形象进度");
            holder.tv_right.setBackgroundColor(Color.parseColor("#fbc7c6"));
        }
        // event_time must parse as an int. It is read as seconds and multiplied by 1000 for the
        // milliseconds Date takes, widened to long first so the product does not overflow.
        int time = Integer.parseInt(mData.get(position).event_time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Long i=(long)time;
        String stateTime=format.format(new Date(i*1000));
        // In "yyyy年MM月dd日 HH:mm" the first 11 characters run up to 日, so "…年03月05日 14:20" keeps
        // "…年03月05日" and drops the time.
        holder.tv_time.setText(stateTime.substring(0,11));
        holder.tv_title.setText(mData.get(position).event_title);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_left;
        TextView tv_time,
                tv_right,
                tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_right = (TextView) itemView.findViewById(R.id.tv_right);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public interface OnLongClick {
        void onLongClick(int position);
    }


}
