package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AddressListInfo;

import java.util.List;

/**
 * One friend name per row. The caller's list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
public class SearchAdapter extends BaseAdapter {

    private Activity activity;
    private List<AddressListInfo.FriendsEntity> friends;

    public SearchAdapter(Activity activity, List<AddressListInfo.FriendsEntity> friends) {
        this.activity = activity;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_search, null);
            // The name goes into the view with id tv_msg.
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(friends.get(position).getName());

        return convertView;
    }

    static class ViewHolder {
        public TextView tv_name;
    }
}
