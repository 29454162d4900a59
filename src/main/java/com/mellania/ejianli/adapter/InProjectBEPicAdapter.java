/*
 * A grid adapter over an internal list of event images that only grows. addData appends a batch
 * and refreshes, and each bind hands the image's getImg value to BitmapUtils to load into the
 * row's ImageView.
 */
package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.BigEvent_details_imgs;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大事记相关图片的网格，图片由 BitmapUtils 加载
 */
public class InProjectBEPicAdapter extends BaseAdapter {

    private Context context;
    private BitmapUtils bitmapUtils;
    /**
     * Starts empty and only grows; nothing here removes or replaces items.
     */
    private List<BigEvent_details_imgs> images = new ArrayList<BigEvent_details_imgs>();

    public InProjectBEPicAdapter(Context context, BitmapUtils bitmapUtils) {
        this.context = context;
        this.bitmapUtils = bitmapUtils;
    }

    /**
     * 追加图片并刷新
     */
    public void addData(List<BigEvent_details_imgs> data) {
        // A null batch throws from addAll.
        images.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hlv_pic, null);
            imageView = (ImageView) convertView.findViewById(R.id.iv_hlv_pic);
            // The ImageView itself is the tag, so reusing a row needs no holder class.
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // display runs on every bind, so a recycled row gets the image for its new position.
        bitmapUtils.display(imageView, images.get(position).getImg());
        return convertView;
    }
}
