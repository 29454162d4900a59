package com.mellania.ejianli.ui.zlaj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellania.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows local image files given by path. The list is null until updateList is called, and the
 * count is 0 until then.
 */
public class AddCheckImgAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mData;

    public AddCheckImgAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The list is kept as passed in, not copied, so later changes by the caller show after the
     * next refresh.
     */
    public void updateList(ArrayList<String> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = null;
        ImageViewHodler mHodler = null;
        // Recycled rows carry their holder in the tag, so the image view is looked up only once
        // per row.
        if (convertView == null) {
            mHodler = new ImageViewHodler();
            mView = View.inflate(mContext, R.layout.item_add_check_img, null);
            mHodler.imageView = mView.findViewById(R.id.img_add_check);
            mView.setTag(mHodler);

        } else {
            mView = convertView;
            mHodler = (ImageViewHodler) mView.getTag();
        }
        ImageLoader.getInstance().displayImage("file://" + mData.get(position), mHodler.imageView);
        return mView;
    }

    class ImageViewHodler {
        private ImageView imageView;
    }
}
