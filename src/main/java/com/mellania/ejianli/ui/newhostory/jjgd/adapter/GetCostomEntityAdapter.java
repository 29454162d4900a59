package com.mellania.ejianli.ui.newhostory.jjgd.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.GetDigDataCustomFoldEntity;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * Lists custom folders, with the same count and link-marker rules as the template list.
 */
public class GetCostomEntityAdapter extends MyBaseAdapter {
    List<GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean> datas;
    LayoutInflater layoutInflater;
    public GetCostomEntityAdapter(Context context, List<GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean> datas) {
        this.datas = datas;
        layoutInflater=LayoutInflater.from(context);
    }

    public void DataChanged(List<GetDigDataCustomFoldEntity.MsgBean.CustomFoldListBean> customFoldListBeen){
        datas=customFoldListBeen;
        notifyDataSetChanged();
    }

    @Override
    public View getContenView(int position, View view, ViewGroup parent) {
        ViewHolder holder=null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_lv_show_easy, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Fold kinds "-1" and "-2" show the bare name. Every other kind gets the coloured
        // 5-character custom tag.
        if ("-1".equals(datas.get(position).fold_kind)||"-2".equals(datas.get(position).fold_kind)){
            String custom_name = datas.get(position).custom_name;
            holder.tv.setText(custom_name);
        }else {
            String custom_name = datas.get(position).custom_name;
            SpannableStringBuilder setTextColorPosition = Util.setTextColorPosition(0, 5, "【自定义】" + datas.get(position).custom_name, "#e13f2c");
            holder.tv.setText(setTextColorPosition);
        }
        // countStats may be null. The count shows only when total parses above 0.
        if (datas.get(position).countStats != null && Util.parseInt(datas.get(position).countStats.total) > 0) {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(datas.get(position).countStats.total);
        } else {
            holder.tv_count.setVisibility(View.GONE);
        }
        if (datas.get(position).countStats != null && Util.parseInt(datas.get(position).countStats.linkCount) > 0) {
            holder.iv_count_about.setVisibility(View.VISIBLE);
        } else {
            holder.iv_count_about.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getNum() {
        return datas.size();
    }

    class ViewHolder {
        private TextView tv;
        private TextView tv_count;
        private ImageView iv_count_about;
        public ViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.tv);
            iv_count_about = (ImageView) view.findViewById(R.id.iv_count_about);
            tv_count=(TextView) view.findViewById(R.id.tv_count);
        }
    }
}
