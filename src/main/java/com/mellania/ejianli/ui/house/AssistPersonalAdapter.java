package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;

import java.util.List;
import java.util.Map;

/**
 * Rows come from maps that must hold "user_name" and "is_finish" keys.
 */
public class AssistPersonalAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String,String>> data;
    private LayoutInflater mInflate;


    public AssistPersonalAdapter(Context context, List<Map<String, String>> data) {
        this.mInflate = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no view holder, so the views are looked up again on every bind.
        if (convertView == null) {
            convertView= mInflate.inflate(R.layout.activity_assist_per_item, null);
        }
        TextView tv_user_name= (TextView) convertView.findViewById(R.id.tv_user_name);
        TextView tv_user_value= (TextView) convertView.findViewById(R.id.tv_user_value);
        tv_user_name.setText(data.get(position).get("user_name").toString());
        // is_finish must parse as an int. 0 shows unfinished and 1 shows finished. Any other
        // number leaves the previous text on a recycled row.
        if (Integer.parseInt(data.get(position).get("is_finish").toString()) ==0) {
            tv_user_value.setText("未完成");
        } if (Integer.parseInt(data.get(position).get("is_finish").toString()) ==1) {
            tv_user_value.setText("已完成");
        }


        return convertView;
    }
}
