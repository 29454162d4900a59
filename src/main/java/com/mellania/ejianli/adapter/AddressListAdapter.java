package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AddressListInfo;
import com.mellania.ejianli.utils.PinYinUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Read-only friend list with a pinyin initial header before each group of names.
 */
public class AddressListAdapter extends BaseAdapter {

    private Activity activity;
    private List<AddressListInfo.FriendsEntity> friends;

    public AddressListAdapter(Activity activity, List<AddressListInfo.FriendsEntity> friends) {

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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHldor viewHldor = null;
        View view = null;

        if (convertView == null) {
            viewHldor = new ViewHldor();
            view = View.inflate(activity, R.layout.item_friends_addresslist, null);
            viewHldor.iv_icon = (CircleImageView) view.findViewById(R.id.civ_icon_friends_addresslist);
            viewHldor.tv_name = (TextView) view.findViewById(R.id.tv_name_friends_addresslist);
            viewHldor.tv_type = (TextView) view.findViewById(R.id.tv_type_friends_addresslist);
            viewHldor.tv_item_first_word = (TextView) view.findViewById(R.id.tv_item_first_word);
            view.setTag(viewHldor);
        } else {
            view = convertView;
            viewHldor = (ViewHldor) convertView.getTag();
        }

      // The first pinyin character gives the header letter. An empty pinyin result would make
      // substring throw.
      String firstWord = PinYinUtils.getPinYin(friends.get(position).getName()).substring(0, 1);
        // 目的 将集合数据绑定在控件
        BitmapUtils bitmapUtils = new BitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
        // ARGB_4444 uses 2 bytes per pixel instead of ARGB_8888's 4. For example, a 100×100 avatar
        // takes 20,000 bytes rather than 40,000.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
        bitmapUtils.display(viewHldor.iv_icon, friends.get(position).getUser_pic());
        viewHldor.tv_name.setText(friends.get(position).getName());
        // Friends without a title show the company-ID label.
        if (friends.get(position).getTitle() != null) {
            viewHldor.tv_type.setText(friends.get(position).getTitle());
        } else {
            viewHldor.tv_type.setText("公司ID");
        }
        viewHldor.tv_item_first_word.setText(firstWord);
        // Shows the letter on row 0 and on each row whose initial differs from the row above. This
        // assumes the list is sorted by initial.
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

        return view;
    }

    static class ViewHldor {
        public TextView tv_name;
        public TextView tv_type;
        public TextView tv_item_first_word;
        public CircleImageView iv_icon;
    }
}
