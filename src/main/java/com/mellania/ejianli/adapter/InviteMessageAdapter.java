/*
 * Shows incoming friend requests, one row per InviteMessage. Rows use the add_meet_people layout
 * with its checkbox hidden, and a ViewHolder kept in the row's tag caches the views. Each bind
 * looks up the sender in the local UserDao by message.getFrom() to get a nickname and an avatar.
 * When the sender is not known locally, the row falls back to the account name. The status decides
 * whether an empty request reason is replaced by a default line.
 */
package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.lidroid.xutils.BitmapUtils;
import com.mellania.R;
import com.mellania.ejianli.bean.InviteMessage;
import com.mellania.ejianli.db.UserDao;
import com.mellania.ejianli.view.CircleImageView;

import java.util.List;

/**
 * 好友申请列表：申请人的头像、名字(本地联系人里有时用昵称，否则显示账号)和附言
 */
public class InviteMessageAdapter extends BaseAdapter {

    private Activity activity;
    private List<InviteMessage> messages;
    private UserDao userDao;
    private BitmapUtils bitmapUtils;

    public InviteMessageAdapter(Activity activity, List<InviteMessage> messages) {
        this.activity = activity;
        this.messages = messages;
        this.userDao = new UserDao(activity.getApplicationContext());
        this.bitmapUtils = new BitmapUtils(activity);
        // The same drawable is used while an avatar loads and when loading fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.add_meet_people, null);
            holder = new ViewHolder();
            holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
            // The checkbox is hidden only when the row is inflated, and nothing shows it again, so
            // recycled rows keep it hidden.
            convertView.findViewById(R.id.cb_isadd).setVisibility(View.GONE);
            // The holder is stored in the row's tag, so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteMessage message = messages.get(position);
        // 本地联系人在申请列表打开后才可能从服务器取回，所以每次绑定都重新查
        EaseUser user = userDao.getUser(message.getFrom());
        // A local user with an empty nickname shows the account name, just as an unknown sender
        // does.
        String name = user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : message.getFrom();
        holder.tv_name.setText(name);
        // The avatar address is null when the sender is not in the local database.
        bitmapUtils.display(holder.iv_icon, user != null ? user.getAvatar() : null);
        // Only received invitations (BEINVITEED) with no reason get the default "请求加您为好友" line;
        // every other status shows the reason as it is, even when it is empty.
        if (message.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
            holder.tv_type.setText(TextUtils.isEmpty(message.getReason()) ? "请求加您为好友" : message.getReason());
        } else {
            holder.tv_type.setText(message.getReason());
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView iv_icon;
        TextView tv_name;
        TextView tv_type;
    }
}
