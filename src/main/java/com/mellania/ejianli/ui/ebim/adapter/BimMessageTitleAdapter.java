package com.mellania.ejianli.ui.ebim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows four fixed tabs, each a quarter of the screen wide. The tab at tab_chose is drawn red and
 * the others grey.
 */
public class BimMessageTitleAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<String> datas = new ArrayList<>();
    private String[]     title      = {"  属 性  ", "  计 划  ", "  检 查  ", "  整 改  "};
    private       int     tab_chose = 0;
    ViewHolder  tab_temp;//缓存一下temp防止tab频繁切换错乱
    private boolean bind_yes = true;//是否在绑定

    int scrrenWidth  = 0;
    int scrrenHight  = 0;

    @Override
    public int getItemViewType(final int position) {
        // Each of the four tabs gets its own view type, so RecyclerView never hands one tab's
        // holder to another tab.
        return position;//表示是第几个tab
    }

    public BimMessageTitleAdapter(Context context) {
        this.context = context;
        datas.addAll(Arrays.asList(title));
        this.layoutInflater = LayoutInflater.from(context);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        scrrenWidth = manager.getDefaultDisplay().getWidth();
        scrrenHight = manager.getDefaultDisplay().getHeight();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = layoutInflater.inflate(R.layout.tab_fm_bim, null);
        return new ViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bind_yes=true;
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_my.setText(datas.get(position));
        //默认选择
        if (position == tab_chose) {
            // Remember the holder last drawn as selected. A later click greys it out directly,
            // because only the newly chosen tab is rebound.
            tab_temp = viewHolder;
            viewHolder.tv_my.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.view_tab.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            viewHolder.tv_my.setTextColor(context.getResources().getColor(R.color.grey));
            viewHolder.view_tab.setBackgroundColor(context.getResources().getColor(R.color.black));
        }

        viewHolder.ll_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound. That is safe here because the four tabs
                // never move.
                tab_chose = position;
                tab_temp.tv_my.setTextColor(context.getResources().getColor(R.color.grey));
                tab_temp.view_tab.setBackgroundColor(context.getResources().getColor(R.color.black));
                notifyItemChanged(position);

            }
        });
        bind_yes=false;
    }

    @Override
    public int getItemCount() {
        return title.length;
    }
    /**
     * Call this only after the selected tab has been bound once. tab_temp is null until then, and
     * this method dereferences it.
     */
    public void tabChange(int pos) {
        tab_chose = pos;
        tab_temp.tv_my.setTextColor(context.getResources().getColor(R.color.grey));
        tab_temp.view_tab.setBackgroundColor(context.getResources().getColor(R.color.black));
        notifyItemChanged(pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_my;
        private TextView     tv_my;
        private View         view_tab;
        private View         view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_my = (LinearLayout) itemView.findViewById(R.id.ll_my);
            tv_my = (TextView) itemView.findViewById(R.id.tv_my);
            view_tab = itemView.findViewById(R.id.view_tab);
            // Each tab takes one quarter of the width, for example 1080 px / 4 = 270 px.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(scrrenWidth/4, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
