package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;

import java.util.List;

/**
 * Single-line centered text rows from a string list. Size and color can be changed through
 * setTextStyle.
 */
public class ShowTvAdapterCenter extends MyBaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> datas;
    /**
     * Passed to setTextSize, which treats the value as scaled sp.
     */
    private int textSize = 18;
    /**
     * A color resource id, not a color value. It is resolved through getColor at bind time.
     */
    private int color = R.color.blue_3aace9;

    public ShowTvAdapterCenter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.tv_show_center, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Size and color are set on every bind, so recycled rows pick up the latest setTextStyle
        // values.
        viewHolder.textView.setTextSize(textSize);
        viewHolder.textView.setTextColor(context.getResources().getColor(color));
        viewHolder.textView.setText(datas.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView textView;

        public ViewHolder(View view) {
            textView = view.findViewById(R.id.tv);
        }
    }

    @Override
    public int getNum() {
        return datas.size();
    }

    /**
     * color must be a resource id such as R.color.blue_3aace9. Only rows bound after this call
     * change.
     */
    public void setTextStyle(int color, int textSize) {
        this.color = color;
        this.textSize = textSize;
    }
}
