package com.mellania.ejianli.ui.jlhl.aqgl.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Subclasses give the row count through getNum and the rows through getContenView. getItem always
 * returns null and getItemId always returns 0, whatever the position.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    public int checkedId = -1;

    @Override
    public int getCount() {
        return getNum();
    }

    public abstract int getNum();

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
        return getContenView(position,convertView,parent);
    }

    public abstract View getContenView(int position, View convertView, ViewGroup parent);
}
