package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AddressListInfo;
import com.mellania.ejianli.utils.PinYinUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Friend picker grouped by pinyin initial. Checking a row writes the state onto the friend entity
 * itself.
 */
public class AddgroupfriendcheckAdapter extends BaseAdapter {

    private Activity activity;
    private List<AddressListInfo.FriendsEntity> friends;
    private static HashMap<Integer, Boolean> isSelected;
    private int[] friendids;
    private List<String> friendid;

    public AddgroupfriendcheckAdapter(Activity activity, List<AddressListInfo.FriendsEntity> friends) {

        this.activity = activity;
        this.friends = friends;

    }

    /**
     * Same as the other constructor but also stores the given id array.
     */
    public AddgroupfriendcheckAdapter(int[] friendids, Activity activity, List<AddressListInfo.FriendsEntity> friends) {

        this.activity = activity;
        this.friends = friends;
        this.friendids = friendids;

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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHldor viewHldor = null;
        View view = null;

        if (convertView == null) {
            viewHldor = new ViewHldor();
            view = View.inflate(activity, R.layout.item_add_group_friend, null);
            viewHldor.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon_friends_addresslist);
            viewHldor.tv_name = (TextView) view.findViewById(R.id.tv_name_friends_addresslist);
            viewHldor.tv_type = (TextView) view.findViewById(R.id.tv_type_friends_addresslist);
            viewHldor.tv_item_first_word = (TextView) view.findViewById(R.id.tv_item_first_word);
            viewHldor.cb_isadd = (CheckBox) view.findViewById(R.id.cb_isadd);
            view.setTag(viewHldor);
        } else {
            view = convertView;
            viewHldor = (ViewHldor) convertView.getTag();
        }

        // 目的 将集合数据绑定在控件
        BitmapUtils bitm = new BitmapUtils(activity);
        bitm.configDefaultLoadingImage(R.drawable.employee_avatar1);
        bitm.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
        // The header letter is the first character of the name's pinyin. Every name must give
        // non-empty pinyin or substring throws.
        String firstWord = PinYinUtils.getPinYin(friends.get(position).getName()).substring(0, 1);
        bitm.display(viewHldor.iv_icon, friends.get(position).getUser_pic());
        viewHldor.tv_name.setText(friends.get(position).getName());
        if (friends.get(position).getTitle() != null) {
            viewHldor.tv_type.setText(friends.get(position).getTitle());
        } else {
            // Title null shows the fixed company-ID label instead.
            viewHldor.tv_type.setText("公司ID");
        }
        viewHldor.tv_item_first_word.setText(firstWord);
        // The header shows on the first row and wherever the initial differs from the previous
        // row. Headers group correctly only if the list is sorted by that initial.
        if (position == 0) {
            viewHldor.tv_item_first_word.setVisibility(View.VISIBLE);
        } else {
            String preFirstWord = PinYinUtils.getPinYin(friends.get(position - 1).getName()).substring(0, 1);
            if (preFirstWord.equals(firstWord)) {
                viewHldor.tv_item_first_word.setVisibility(View.GONE);
            } else {
                viewHldor.tv_item_first_word.setVisibility(View.VISIBLE);
            }
        }
        // Replaced on every bind so a recycled checkbox writes to the friend at its current
        // position.
        viewHldor.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    friends.get(position).setChecked(true);
                } else {
                    friends.get(position).setChecked(false);
                }
            }
        });
        viewHldor.cb_isadd.setChecked(friends.get(position).getisChecked());

        return view;
    }

    public List<String> getFriendids() {
        return friendid;
    }

    static class ViewHldor {
        public TextView tv_name;
        public TextView tv_type;
        public TextView tv_item_first_word;
        public CircleImageView iv_icon;
        public CheckBox cb_isadd;
    }
}
