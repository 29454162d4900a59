package com.mellania.ejianli.ui.jlhl.aqgl.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;

import java.util.ArrayList;

/**
 * Holds the caller's list itself. add, insert and clear need it to be non-null, and they change
 * the caller's list too.
 */
public class SafeDocFileListAdapter extends RecyclerView.Adapter<SafeDocFileListAdapter.ViewHolder>{

    public ArrayList<String> data;

    public SafeDocFileListAdapter(ArrayList<String> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_safe_doc_file_list,null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return data == null ? 0 : data.size();
    }

    //在列表尾部添加数据
    public void add(String data) {
        insert(data, this.data.size());
    }

    //在指定位置添加数据
    public void insert(String data, int position) {
        // position must lie from 0 to size. notifyItemInserted must follow the add so the count
        // already includes the new item.
        this.data.add(position, data);
        notifyItemInserted(position);
    }

    public void clear(){
        // notifyDataSetChanged redraws every row, because the removed positions are not tracked.
        data.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
