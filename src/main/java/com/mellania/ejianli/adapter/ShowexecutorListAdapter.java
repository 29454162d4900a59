package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.FhysTaskDetails;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * Rows of executor groups. The first row is plain and later rows show an arrow icon. A name turns
 * red when unit_execute_status is "1".
 */
public class ShowexecutorListAdapter extends RecyclerView.Adapter {
    private List<FhysTaskDetails.Executor> datas;

    private Context context;
    private LayoutInflater layoutInflater;

    public ShowexecutorListAdapter(Context context, List<FhysTaskDetails.Executor> datas) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        // Rewrites the caller's list in place. Each entry's names_show becomes the executors' user
        // names joined by commas, e.g. A, B, C gives "A,B,C". Entries without executors are
        // removed from that same list.
        for (int i = 0; i < this.datas.size(); i++) {
            if (Util.isListNotNull(this.datas.get(i).executorList)) {
                String names = "";
                for (int x = 0; x < this.datas.get(i).executorList.size(); x++) {
                    if (x == 0) {
                        names = this.datas.get(i).executorList.get(x).user_name;
                    } else {
                        names += "," + this.datas.get(i).executorList.get(x).user_name;
                    }
                }
                this.datas.get(i).names_show = names;
            } else {
                this.datas.remove(i);
                // After the removal the next element shifts into slot i, so stepping back makes
                // sure it is still checked.
                i--;
            }
        }

    }

    /**
     * Leaves datas unset, and getItemCount reads it, so this instance needs a list before it is
     * queried.
     */
    public ShowexecutorListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_show_executor, null);
        // The view type equals the position, so only position 0 gets the plain ViewHolder. Every
        // other position gets ViewHolder0 with its arrow.
        if (viewType == 0) {
            return new ViewHolder(view);
        } else {
            return new ViewHolder0(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on position matches the holder type only because getItemViewType returns the
        // position.
        if (position == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if ("1".equals(datas.get(position).unit_execute_status)) {
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.font_red));
            } else {
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.font_gray_1));
            }
            viewHolder.tv_name.setText(datas.get(position).names_show);
        } else {
            ViewHolder0 viewHolder = (ViewHolder0) holder;
            if ("1".equals(datas.get(position).unit_execute_status)) {
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.font_red));
                viewHolder.iv_go.setColorFilter(context.getResources().getColor(R.color.font_red));
            } else {
                viewHolder.iv_go.setColorFilter(context.getResources().getColor(R.color.font_gray_1));
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.font_gray_1));
            }
            viewHolder.tv_name.setText(datas.get(position).names_show);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView iv_go;

        public ViewHolder0(View view) {
            super(view);
            iv_go = (ImageView) view.findViewById(R.id.iv_go);
            // Only ViewHolder0 makes the arrow visible. The plain ViewHolder leaves it as the
            // layout sets it.
            iv_go.setVisibility(View.VISIBLE);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Every position is its own view type, so RecyclerView never reuses a holder across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
