/*
 * Binds the name of each InProjectGroups entry into a single-text row, reusing rows through a
 * ViewHolder stored in the row tag; a null list shows no rows.
 */
package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InProjectGroups;

import java.util.List;

/**
 * 项目列表，每行显示项目名称。列表按引用持有，调用处追加后 notifyDataSetChanged 即可刷新。
 */
public class InProjectAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<InProjectGroups> list;

    public InProjectAdapter2(Context context, List<InProjectGroups> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so the layout params on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.base_item_tv, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position).name;
        // A null name is set as empty text, so a recycled row never keeps the previous project's
        // name.
        holder.tv_name.setText(name == null ? "" : name);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
    }
}
