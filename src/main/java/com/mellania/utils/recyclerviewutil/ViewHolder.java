/*
 * Wraps one inflated row and caches its child views by id, so repeated binding does not search the
 * view tree again. Every setter finds its view through getView, applies one change and returns the
 * holder, so calls can be chained in convert. setImageUrl loads remote images through Universal
 * Image Loader with memory and disk caching.
 */
package com.mellania.utils.recyclerviewutil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * BaseRecyclerViewAdapter 的通用 ViewHolder，按 id 缓存条目里的控件并提供常用的设置方法
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps an id to the view found under mConvertView; filled on the first lookup of each id.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * 按 id 取条目里的控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A null result is stored too, but SparseArray.get cannot tell it apart from a missing
            // key, so an id absent from the layout is searched again on every call.
            mViews.put(viewId, view);
        }
        // The type comes from the assignment at the call site; a wrong type fails there with
        // ClassCastException.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColor(int viewId, ColorStateList colors) {
        TextView tv = getView(viewId);
        tv.setTextColor(colors);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 用 ImageLoader 加载网络图片，加载中和失败时显示 placeholderRes
     */
    public ViewHolder setImageUrl(Context context, int viewId, int placeholderRes, String url) {
        // Uses the same drawable while loading, for an empty url and on failure.
        return setImageUrl(context, viewId, placeholderRes, placeholderRes, url);
    }

    public ViewHolder setImageUrl(Context context, int viewId, int placeholderRes, int errorRes, String url) {
        ImageView view = getView(viewId);
        // Builds new options on every call; caching in memory and on disk lets a recycled row
        // showing the same url load from cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(errorRes)
                .showImageOnFail(errorRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * visibility 为 View.VISIBLE / View.INVISIBLE / View.GONE
     */
    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setSwitchChecked(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        // setChecked fires any OnCheckedChangeListener already on the view, so a listener left
        // from an earlier binding sees this change.
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
