package com.mellania.ejianli.ui.dailymanager.designreview.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ReviewDetailResponseEntity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a ListView of attached files. Each row shows the file name and an image: a loaded
 * picture when mime_type is 1, otherwise a file-type icon.
 */
public class AproveFileAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReviewDetailResponseEntity.CostBean.FilesBean> mData = new ArrayList<>();

    public AproveFileAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        if (null != mData && mData.size() != 0) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_approve_file_list, null);
            holder.mImgType = convertView.findViewById(R.id.img_picture);
            holder.mTbFileNsme = convertView.findViewById(R.id.tv_file_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String url = mData.get(position).mime;
        String fileName = mData.get(position).name.trim();
        // Keeps only the text after the last "/". For example, "a/b/c.pdf" becomes "c.pdf". With
        // no slash, lastIndexOf gives -1 and the whole trimmed name is kept.
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);

        holder.mTbFileNsme.setText(fileName);
        if (!StringUtil.isNullOrEmpty(url)) {
            if (mData.get(position).mime_type == 1) {
                // Values starting with "http" are parsed as a Uri. Any other value is handed to
                // Glide as a plain string and gets a different error drawable.
                if (url.startsWith("http")) {
                    Glide.with(holder.mImgType.getContext())
                            .load(Uri.parse(url))
                            .error(R.drawable.ic_photo_loading)
                            .into(holder.mImgType);
                } else {
                    Glide.with(holder.mImgType.getContext())
                            .load(url)
                            .error(R.drawable.ic_placeholder)
                            .into(holder.mImgType);
                }
            } else {
                // For non-image files, the icon resource is chosen from the mime value.
                int resId = Util.getFileFujianType(url);
                holder.mImgType.setImageResource(resId);
            }

        }

        return convertView;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here once
     * the adapter is notified.
     */
    public void setData(List<ReviewDetailResponseEntity.CostBean.FilesBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<ReviewDetailResponseEntity.CostBean.FilesBean> getData() {
        return mData;
    }

    /**
     * Removes from the same list passed to setData, so the caller's list shrinks too. position
     * must be a valid index.
     */
    public void removeData(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    class Holder {
        ImageView mImgType;
        TextView mTbFileNsme;
    }

}
