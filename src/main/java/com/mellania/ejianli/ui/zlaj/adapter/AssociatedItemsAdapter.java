package com.mellania.ejianli.ui.zlaj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.ui.zlaj.bean.AssociatedItemBean;

import java.util.List;

/**
 * Lists project group names. It shows no rows until updateList supplies a list.
 */
public class AssociatedItemsAdapter extends RecyclerView.Adapter<AssociatedItemsAdapter.AssociatedItemsHolder> {
    private List<AssociatedItemBean.PgListBean> mData;

    @Override
    public AssociatedItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ params on the item's XML root are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_associated, null);
        return new AssociatedItemsHolder(view);
    }

    @Override
    public void onBindViewHolder(AssociatedItemsHolder holder, int position) {
        holder.mProjectName.setText(mData.get(position).project_group_name);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Replaces the whole list and redraws every row. The list is kept as passed in.
     */
    public void updateList(List<AssociatedItemBean.PgListBean> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    class AssociatedItemsHolder extends RecyclerView.ViewHolder {

        private TextView mProjectName;

        public AssociatedItemsHolder(View itemView) {
            super(itemView);
            mProjectName = itemView.findViewById(R.id.tv_project_name);
        }
    }
}
