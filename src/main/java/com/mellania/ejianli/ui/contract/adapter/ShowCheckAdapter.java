package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Lists people with a state and an optional note. Only row 0 is built with ViewHolder0, which also
 * hides the iv_go arrow.
 */
public class ShowCheckAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;

    private Context context;

    public ShowCheckAdapter(Context context, List<ShowSetPeopleBean> datas) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    private List<ShowSetPeopleBean> datas;

    /**
     * Leaves datas unset. getItemCount and onBindViewHolder read datas, and only the other
     * constructor supplies it.
     */
    public ShowCheckAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_show_check, null);
        // viewType is the position (see getItemViewType), so only position 0 gets a ViewHolder0
        // and every other row gets a ViewHolder.
        if (viewType == 0) {
            return new ViewHolder0(view);
        } else {
            return new ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This branches on position rather than holder type. That works only because the view type
        // equals the position, so position 0 always arrives with a ViewHolder0 and the cast holds.
        if (position == 0) {
            ViewHolder0 holder1 = (ViewHolder0) holder;
            Glide.with(context).load(datas.get(position).user_pic == null ? null : Uri.parse(datas.get(position).user_pic)).error(R.drawable.person_info).into(holder1.civ);
            // datas.get(0) is the same item as datas.get(position) in this branch.
            if (datas.get(0).isShow_state()) {
                holder1.tv_state.setVisibility(View.VISIBLE);
                holder1.tv_state.setText(datas.get(position).state_name);
                holder1.tv_name.setText(datas.get(position).name);
            } else {
                holder1.tv_state.setVisibility(View.GONE);
                holder1.tv_name.setText(datas.get(position).name);
            }
            // State 2 hides the note completely. Any other state keeps ll_note hidden and shows
            // tv_note only when show_note is non-empty.
            if (datas.get(position).state == 2) {
                holder1.ll_note.setVisibility(View.GONE);
                holder1.tv_note.setVisibility(View.GONE);
            } else {
                holder1.ll_note.setVisibility(View.GONE);
                holder1.tv_note.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(datas.get(position).show_note)) {
                    holder1.tv_note.setVisibility(View.GONE);
                } else {
                    holder1.tv_note.setVisibility(View.VISIBLE);
                    holder1.tv_note.setText(datas.get(position).show_note);
                }
            }

        } else {
            ViewHolder holder1 = (ViewHolder) holder;
            Glide.with(context).load(datas.get(position).user_pic == null ? null : Uri.parse(datas.get(position).user_pic)).error(R.drawable.person_info).into(holder1.civ);
            // Same rules as the first row; only the holder class differs.
            if (datas.get(position).isShow_state()) {
                holder1.tv_state.setText(datas.get(position).state_name);
                holder1.tv_state.setVisibility(View.VISIBLE);
                holder1.tv_name.setText(datas.get(position).name);
            } else {
                holder1.tv_state.setVisibility(View.GONE);
                holder1.tv_name.setText(datas.get(position).name);
            }
            if (datas.get(position).state == 2) {
                holder1.ll_note.setVisibility(View.GONE);
                holder1.tv_note.setVisibility(View.GONE);
            } else {
                holder1.ll_note.setVisibility(View.GONE);
                holder1.tv_note.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(datas.get(position).show_note)) {
                    holder1.tv_note.setVisibility(View.GONE);
                } else {
                    holder1.tv_note.setVisibility(View.VISIBLE);
                    holder1.tv_note.setText(datas.get(position).show_note);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never rebound to another position.
        // Position 0 is the only one that maps to ViewHolder0.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView civ;
        private TextView tv_name;
        private TextView tv_state;
        private LinearLayout ll_note;
        private TextView tv_note;
        private TextView tv_note_back;

        public ViewHolder(View view) {
            super(view);
            civ = view.findViewById(R.id.civ);
            tv_name = view.findViewById(R.id.tv_name);
            tv_state = view.findViewById(R.id.tv_state);
            tv_note = view.findViewById(R.id.tv_note);
            tv_note_back = view.findViewById(R.id.tv_note_back);
            ll_note = view.findViewById(R.id.ll_note);
            // The note starts hidden; onBindViewHolder decides per row whether it shows.
            tv_note.setVisibility(View.GONE);
        }
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {

        private CircleImageView civ;
        private ImageView iv_go;
        private TextView tv_name;
        private TextView tv_state;
        private LinearLayout ll_note;
        private TextView tv_note;
        private TextView tv_note_back;

        public ViewHolder0(View view) {
            super(view);
            civ = view.findViewById(R.id.civ);
            iv_go = view.findViewById(R.id.iv_go);
            // The first row never shows the arrow.
            iv_go.setVisibility(View.GONE);
            tv_name = view.findViewById(R.id.tv_name);
            tv_state = view.findViewById(R.id.tv_state);
            tv_note = view.findViewById(R.id.tv_note);
            tv_note_back = view.findViewById(R.id.tv_note_back);
            ll_note = view.findViewById(R.id.ll_note);
            tv_note.setVisibility(View.GONE);

        }
    }

}
