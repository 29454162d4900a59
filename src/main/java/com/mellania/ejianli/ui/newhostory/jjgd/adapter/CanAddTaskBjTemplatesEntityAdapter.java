package com.mellania.ejianli.ui.newhostory.jjgd.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigTemplateListsEntity;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * Lists templates with an optional record count and a link marker per row.
 */
public class CanAddTaskBjTemplatesEntityAdapter extends MyBaseAdapter {
    List<DigTemplateListsEntity.MsgBean.TemplateListsBean> datas;
    LayoutInflater layoutInflater;

    public CanAddTaskBjTemplatesEntityAdapter(Context context, List<DigTemplateListsEntity.MsgBean.TemplateListsBean> datas) {
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    public void DataChanged(List<DigTemplateListsEntity.MsgBean.TemplateListsBean> templateLists) {
        datas = templateLists;
        notifyDataSetChanged();
    }

    @Override
    public View getContenView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_lv_show_easy, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rows without a custom name show the template name. Custom rows get a tag prefix.
        if (TextUtils.isEmpty(datas.get(position).custom_name)) {
            holder.tv.setText(datas.get(position).getTemplate_name());
        } else {
            // "【自定义】" is 5 characters, so the range 0 to 5 colours just the tag, not the name.
            SpannableStringBuilder setTextColorPosition = Util.setTextColorPosition(0, 5, "【自定义】" + datas.get(position).custom_name, "#e13f2c");
            holder.tv.setText(setTextColorPosition);
        }
        // countStats may be null. The count shows only when its total parses above 0, and
        // linkCount works the same way for the icon below.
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
            tv_count = (TextView) view.findViewById(R.id.tv_count);
        }
    }
}
