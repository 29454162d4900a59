package com.mellania.ejianli.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;

import java.util.List;

public class ChooseCompanyAdapter extends RecyclerView.Adapter<ChooseCompanyAdapter.ViewHolder> {
    List<GetUsersOfProjectGroupByUnit.Unit> mData;

    public ChooseCompanyAdapter(List<GetUsersOfProjectGroupByUnit.Unit> mData) {
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's own layout params are not resolved
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_choose_company, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = mData.get(position).name;
        // A null unit name shows as empty text.
        holder.tv_name.setText(name == null ? "" : name);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never called on it.
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_choose_company_name);
        }
    }

}
