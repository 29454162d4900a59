package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SelectDisPerTaskUsers;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Lists users with their picture, name, title and company.
 */
public class SelectMainAdapter extends BaseAdapter {
    private LayoutInflater mInflate;
    private Context context;
    private List<SelectDisPerTaskUsers> data;
    private BitmapUtils bitmapUtils;

    public SelectMainAdapter(Context context, List<SelectDisPerTaskUsers> data) {
        this.mInflate = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, so the item layout's root layout params are not applied.
            view = mInflate.inflate(R.layout.activity_selectmain_item, null);
        }
        ImageView headPic = (ImageView) view.findViewById(R.id.iv_user_pic);
        TextView userName = (TextView) view.findViewById(R.id.tv_user_name);
        TextView userWork = (TextView) view.findViewById(R.id.tv_user_work);
        TextView userCompany = (TextView) view.findViewById(R.id.tv_user_company);
        ImageView select = (ImageView) view.findViewById(R.id.iv_select_img);
        // These defaults are set on the shared BitmapUtils, so they apply to every later load
        // through it.
        bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        bitmapUtils.display(headPic, data.get(i).getUser_pic());
        userName.setText(data.get(i).getName());
        userWork.setText(data.get(i).getTitle());
        userCompany.setText(data.get(i).getUnitName());
        return view;
    }
}
