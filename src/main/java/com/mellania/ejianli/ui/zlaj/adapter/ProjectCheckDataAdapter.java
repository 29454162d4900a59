package com.mellania.ejianli.ui.zlaj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;

/**
 * Always shows twenty rows and holds no data of its own.
 */
public class ProjectCheckDataAdapter extends RecyclerView.Adapter<ProjectCheckDataAdapter.ProjectCheckDataHolder> {
    @Override
    public ProjectCheckDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_project_check_data, null);
        return new ProjectCheckDataHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectCheckDataHolder holder, int position) {
        // For example, row 3 reads "position  3".
        holder.mItemName.setText("position  " + position);
    }

    @Override
    public int getItemCount() {
        return 20;
    }

    class ProjectCheckDataHolder extends RecyclerView.ViewHolder {

        private TextView mItemName;

        public ProjectCheckDataHolder(View itemView) {
            super(itemView);
            mItemName = itemView.findViewById(R.id.tv_data_name);
        }
    }
}
