/*
 * Shows the given items as rows. getNum gives the row count and getContenView fills one row with
 * an item's item_name.
 */
package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.DisclosureItemsEntity;

import java.util.List;

/**
 * 安全技术交底事项列表，每行左对齐显示事项名称
 */
public class TvLeftShowAdapter extends MyBaseAdapter {

    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so adding or removing items in the caller's list changes
     * getNum and the rows shown.
     */
    private List<DisclosureItemsEntity.MsgBean.ItemsBean> items;

    public TvLeftShowAdapter(Context context, List<DisclosureItemsEntity.MsgBean.ItemsBean> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the row's root element in the
            // layout file are not applied.
            convertView = inflater.inflate(R.layout.tv_show, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder in the tag, so findViewById runs only
            // once per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position).item_name);
        return convertView;
    }

    @Override
    public int getNum() {
        return items.size();
    }

    class ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv);
        }
    }
}
