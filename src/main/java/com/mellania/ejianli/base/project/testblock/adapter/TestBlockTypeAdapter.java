package com.mellania.ejianli.base.project.testblock.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.BlockGroupTypeEntity;

import java.util.List;

/**
 * Lists group templates and highlights the entries marked isSelect.
 */
public class TestBlockTypeAdapter extends RecyclerView.Adapter<TestBlockTypeAdapter.AddTestBlockHolder> {


    /**
     * mData is null until update is called, so a list must be supplied before RecyclerView asks
     * for the count.
     */
    public List<BlockGroupTypeEntity.GroupTemplateListBean> mData;

    @Override
    public AddTestBlockHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_test_block_type, null);
        return new AddTestBlockHolder(view);
    }

    @Override
    public void onBindViewHolder(AddTestBlockHolder holder, int position) {
        BlockGroupTypeEntity.GroupTemplateListBean data = mData.get(position);
        String name = data.name;
        // A null name is shown as empty text.
        holder.testBlockName.setText(name == null ? "" : name);

        // Both branches set background, size and colour, so a recycled holder never keeps the
        // previous row's selected style.
        if (data.isSelect) {
            holder.testBlockName.setBackgroundResource(R.drawable.layer_list_top_bottom_line);
            holder.testBlockName.setTextSize(16);
            holder.testBlockName.setTextColor(holder.testBlockName.getContext().getResources().getColor(R.color.black));
        } else {
            holder.testBlockName.setBackground(null);
            holder.testBlockName.setTextSize(14);
            holder.testBlockName.setTextColor(holder.testBlockName.getContext().getResources().getColor(R.color.font_gray));
        }

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void update(List<BlockGroupTypeEntity.GroupTemplateListBean> data) {
        // Keeps the caller's list, so later changes to it show only after another notify.
        mData = data;
        notifyDataSetChanged();
    }

    class AddTestBlockHolder extends RecyclerView.ViewHolder {
        TextView testBlockName;

        public AddTestBlockHolder(View view) {
            super(view);
            testBlockName = (TextView) view.findViewById(R.id.tv_test_block_type);
        }

    }
}
