package com.mellania.ejianli.ui.addcamera;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CameraShareUserResult;
import com.mellania.ejianli.view.CircleImageView;

import java.util.List;

/**
 * Grid or list adapter that shows each shared user's avatar and name.
 */
public class ShareVideoAdapter extends BaseListAdapter<CameraShareUserResult.User> {

    public ShareVideoAdapter(Context context, List<CameraShareUserResult.User> list) {
        super(context, list);
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Each row is inflated once and its views are cached in the tag, so recycled rows skip
            // findViewById.
            convertView = inflater.inflate(R.layout.item_person_icon, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.civ_user_pic = (CircleImageView) convertView.findViewById(R.id.civ_user_pic);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CameraShareUserResult.User user = list.get(position);

        // The same default picture is used while loading and when the load fails.
        Glide.with(context).load(user.user_pic == null ? null : Uri.parse(user.user_pic)).placeholder(R.drawable.default_user_pic).
                error(R.drawable.default_user_pic).into(holder.civ_user_pic);
        holder.tv_name.setText(user.name);
        // The size is in sp, the default unit of setTextSize.
        holder.tv_name.setTextSize(12);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        CircleImageView civ_user_pic;
    }
}
