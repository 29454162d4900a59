package com.mellania.ejianli.ui;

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
 * Binds shared users to a list, with one round avatar and one name per row.
 */
class MyAdapter  extends BaseListAdapter<CameraShareUserResult.User> {


    public MyAdapter(Context context, List<CameraShareUserResult.User> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated only once, and its child views are cached in the tag so recycled
        // rows skip findViewById.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_person_icon, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.civ_user_pic = (CircleImageView) convertView.findViewById(R.id.civ_user_pic);
            convertView.setTag(holder);
        }else{
            holder =(ViewHolder) convertView.getTag();
        }
        CameraShareUserResult.User user = list.get(position);
        // default_user_pic is shown while the avatar loads and also when loading fails.
        Glide.with(context).load(user.user_pic == null ? null : Uri.parse(user.user_pic)).placeholder(R.drawable
                .default_user_pic).error(R.drawable.default_user_pic).into(holder.civ_user_pic);
        holder.tv_name.setText(user.name);
        // The size is in sp and is applied on every bind, so it overrides any size set in the
        // layout.
        holder.tv_name.setTextSize(12);
        return convertView;
    }


    class ViewHolder {
        CircleImageView civ_user_pic;
        TextView tv_name;
    }
}
