/*
 * Adapts a list of strings to rows of the tv_show layout, one string per row, with getNum giving
 * the row count and getContenView building each row for MyBaseAdapter.
 */
package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 每行显示一条文字的列表
 */
public class ShowTvAdapter extends MyBaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Must not be null: getNum calls size() on it and getContenView indexes it directly.
     */
    private List<String> datas;

    public ShowTvAdapter(Context context, List<String> datas) {
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows get a ViewHolder stored as the view tag and recycled rows reuse it, so the
        // TextView is looked up once per row view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.tv_show, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(datas.get(position));
        return convertView;
    }

    @Override
    public int getNum() {
        return datas.size();
    }

    class ViewHolder {
        private TextView textView;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv);
        }
    }
}
