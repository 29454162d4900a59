package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.JDpeopleBean;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;

import java.util.List;

/**
 * Grid of disclosure people plus one trailing add slot. With 3 people, getNum is 4 and position 3
 * is the add slot.
 */
public class JSJDRAdapter extends MyBaseAdapter {
    private List<JDpeopleBean> datas;
    private LayoutInflater layoutInflater;
    JumpCallBack jumpCallBack;
    private Context context;

    public JSJDRAdapter(List<JDpeopleBean> datas, Context context, JumpCallBack jumpCallBack) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.datas = datas;
        this.jumpCallBack = jumpCallBack;
    }

    /**
     * Ids are compared in string form, so numeric and text ids match alike.
     */
    private void deleteMine(List<JDpeopleBean> list) {
        String id = SpUtils.getInstance(context).getString("user_id", "");
        for (int i = 0; i < list.size(); i++) {
            if ((id + "").equals(list.get(i).id + "")) {
                list.remove(i);
            }
        }
    }

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_show_person, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions below datas.size() are people. The single position past the end is the add
        // slot.
        if (position < datas.size()) {
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.GONE);
            Glide.with(context).load(Uri.parse(datas.get(position).image)).error(R.drawable.person_info).into(holder.civ);
            holder.tv_name.setText(datas.get(position).name);
            // The empty listener replaces any jumpTo listener left on a recycled add-slot view, so
            // tapping a person does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        else {//最后一个item条目
            // The add slot only becomes clickable when a callback was given. Otherwise the slot
            // shows neither the person layout nor a click action.
            if (jumpCallBack != null) {
                holder.ll_main.setVisibility(View.GONE);
                holder.iv_add.setVisibility(View.VISIBLE);
                // ll_iv starts hidden in ViewHolder and is shown only for the add slot.
                holder.ll_iv.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpCallBack.jumpTo();
                    }
                });
            }
            else {
                holder.ll_main.setVisibility(View.GONE);
                holder.ll_main.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public int getNum() {
        return datas.size() + 1;
    }

    /**
     * The type equals the position, so the add slot's type is datas.size().
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    class ViewHolder {
        private CircleImageView civ;
        private TextView tv_name;
        private LinearLayout ll_main;
        private LinearLayout ll_iv;
        private ImageView iv_add;

        public ViewHolder(View view) {
            civ = (CircleImageView) view.findViewById(R.id.civ);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            ll_iv = (LinearLayout) view.findViewById(R.id.ll_iv);
            // Hidden by default, so only the add slot ever shows this container.
            ll_iv.setVisibility(View.GONE);
            iv_add = (ImageView) view.findViewById(R.id.iv_add);
        }
    }
}
