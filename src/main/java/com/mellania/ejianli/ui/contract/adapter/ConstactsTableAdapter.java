package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 合同模块：合同详情的table标签适配器
 */
public class ConstactsTableAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater layoutInflater;
    private String[] title = {"合同信息", "动态变化", "工程计价", "结算管理", "保修管理", "付款信息"};
    private List<String> datas = new ArrayList<>();
    private int tab_chose = 0;
    public ConstactsTableAdapter(Context context) {
        this.context = context;
        datas.addAll(Arrays.asList(title));
        layoutInflater = LayoutInflater.from(context);
    }

    public ConstactsTableAdapter(Context context, String[] title) {
        this.context = context;
        this.title = title;
        datas.addAll(Arrays.asList(title));
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView=layoutInflater.inflate(R.layout.tab_fm,null);
        return new ViewHolder(contentView);
    }

   private boolean bind_yes= true;
    ViewHolder tab_temp;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bind_yes = true;
        final ViewHolder viewHolder= (ViewHolder) holder;
        viewHolder.tv_my.setText(datas.get(position));
        if(position==tab_chose){
            // Keeps the holder of the selected tab so a click can grey it out directly; only the
            // newly selected item is rebound.
            tab_temp=viewHolder;
            viewHolder.tv_my.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.view_tab.setVisibility(View.VISIBLE);
            viewHolder.view_line.setVisibility(View.GONE);
        }else {
            viewHolder.tv_my.setTextColor(context.getResources().getColor(R.color.grey));
            viewHolder.view_tab.setVisibility(View.GONE);
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }
        viewHolder.ll_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab_chose = position;
                // The old tab is reset by hand here. notifyItemChanged then rebinds the clicked
                // tab, which becomes tab_temp in that bind.
                tab_temp.tv_my.setTextColor(context.getResources().getColor(R.color.grey));
                tab_temp.view_tab.setVisibility(View.GONE);
                tab_temp.view_line.setVisibility(View.VISIBLE);
                notifyItemChanged(position);
            }
        });
        bind_yes = false;
    }

    @Override
    public int getItemCount() {
        // datas is built from the same array, so the count always matches it.
        return title.length;
    }


    /**
     * Selects a tab from outside the list. tab_temp must already be set, meaning the selected tab
     * was bound at least once, or this throws a NullPointerException.
     */
    public void tabChange(int tage) {
        tab_chose = tage;
        tab_temp.tv_my.setTextColor(context.getResources().getColor(R.color.grey));
        tab_temp.view_tab.setVisibility(View.GONE);
        tab_temp.view_line.setVisibility(View.VISIBLE);
        notifyItemChanged(tage);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so RecyclerView never reuses a holder bound to another tab.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_my;
        private LinearLayout ll_my;
        private View view_tab, view_line;

        public ViewHolder(View view) {
            super(view);
            ll_my = (LinearLayout) view.findViewById(R.id.ll_my);
            tv_my = (TextView) view.findViewById(R.id.tv_my);
            view_tab = view.findViewById(R.id.view_tab);
            view_line = view.findViewById(R.id.view_line);
        }
    }
}
