package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base for list adapters that keep a shared item list. Subclasses build each row in getItemView,
 * and getView only forwards to it.
 */
public  abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Stays 0 unless the three-argument constructor sets it.
     */
    public int currentState = 0;

    public BaseListAdapter(Context context, List<T> list, int currentState) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.currentState = currentState;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the adapter can be created before data
        // arrives.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // With no data this returns null instead of indexing into the list.
        if (list != null && list.size() > 0) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

}
