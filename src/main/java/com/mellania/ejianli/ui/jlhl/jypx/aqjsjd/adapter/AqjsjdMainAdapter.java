package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.GetDisclosuresEntity;

import java.util.List;

/**
 * Rows of safety disclosures, showing name, serial number and, optionally, the sign status.
 */
public class AqjsjdMainAdapter extends MyBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    List<GetDisclosuresEntity.MsgBean.DisclosuresBean> disclosures;

    public AqjsjdMainAdapter(Context context, List<GetDisclosuresEntity.MsgBean.DisclosuresBean> disclosures) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.disclosures = disclosures;
    }

    /**
     * Read at bind time, so change it before the list is redrawn.
     */
    public boolean showState = false;

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_aqjsjd, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With showState false, tv_state is left untouched. A recycled row keeps whatever state it
        // last showed.
        if (showState) {
            int accpet_sign_status = disclosures.get(position).accpet_sign_status;
            // 0 means not signed and 1 means signed. Any other value hides the label.
            switch (accpet_sign_status) {
                case 0:
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.font_black));
                    holder.tv_state.setText("未签字");
                    break;
                case 1:
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("已签字");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.yiqianziaqjsjd));
                    break;
                default:
                    holder.tv_state.setVisibility(View.GONE);
                    break;
            }
        }
        holder.tv_name.setText(disclosures.get(position).item_name);
        // Concatenation passes text, so setText never treats the value as a resource id.
        holder.tv_num.setText(disclosures.get(position).sn + "");
        return convertView;
    }

    @Override
    public int getNum() {
        return disclosures.size();
    }

    class ViewHolder {
        TextView tv_name, tv_num, tv_state;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
        }
    }
}
