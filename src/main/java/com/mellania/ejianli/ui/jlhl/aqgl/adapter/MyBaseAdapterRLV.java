package com.mellania.ejianli.ui.jlhl.aqgl.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * getItemCount always returns 0. RecyclerView therefore never creates or binds a row, whatever
 * getNum returns.
 */
public abstract class MyBaseAdapterRLV extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        return 0;
    }

    public abstract int getNum();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public abstract View getContenView(int position, View convertView, ViewGroup parent);
}
