package com.mellania.ejianli.ui.jlhl.aqgl.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;

import java.util.ArrayList;

/**
 * The adapter keeps the caller's list itself, not a copy. add, insert and clear change that list,
 * and they need it to be non-null.
 */
public class SafeDocAdapter extends RecyclerView.Adapter<SafeDocAdapter.ViewHolder>{

    public ArrayList<String> data;

    public SafeDocAdapter(ArrayList<String> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own layout_ size attributes are not applied.
        View itemView = View.inflate(parent.getContext(), R.layout.item_safe_doc,null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row shows the text and its position. For example, "A" in the third row shows "A   ：
        // 2".
        holder.textView.setText(data.get(position)+ "   ：  " +position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    //在列表尾部添加数据
    public void add(String data) {
        insert(data, this.data.size());
    }

    //在指定位置添加数据
    public void insert(String data, int position) {
        // position must be from 0 to size. Any other value makes ArrayList.add throw. The notify
        // call must come after the add so the adapter sees the new size.
        this.data.add(position, data);
        notifyItemInserted(position);
    }

    public void clear(){
        data.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_safe_doc_name);
        }
    }
}
