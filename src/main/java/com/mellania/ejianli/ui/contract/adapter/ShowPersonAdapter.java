package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.contract.entity.ShowSetPeopleBean;
import com.mellania.ejianli.view.CircleImageView;

import java.util.List;

/**
 * Shows each person's avatar and name. The ll_iv container is hidden on every row.
 */
public class ShowPersonAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;

    private Context context;

    public ShowPersonAdapter(Context context, List<ShowSetPeopleBean> datas) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    private List<ShowSetPeopleBean> datas;

    /**
     * Leaves datas unset. getItemCount and onBindViewHolder need the list from the other
     * constructor.
     */
    public ShowPersonAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One holder type for every row, whatever viewType is.
        View view =layoutInflater.inflate(R.layout.item_show_person,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1=(ViewHolder)holder;
        Glide.with(context).load(datas.get(position).user_pic == null ? null : Uri.parse(datas.get(position).user_pic)).error(R.drawable.person_info).into(holder1.civ);
        holder1.tv_name.setText(datas.get(position).name);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so holders are not shared between positions even
        // though only one holder class exists.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView civ;
        private LinearLayout ll_iv;
        private TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            civ = view.findViewById(R.id.civ);
            tv_name = view.findViewById(R.id.tv_name);
            ll_iv = view.findViewById(R.id.ll_iv);

            // Hidden for every row, since this adapter only shows avatar and name.
            ll_iv.setVisibility(View.GONE);
        }
    }


}
