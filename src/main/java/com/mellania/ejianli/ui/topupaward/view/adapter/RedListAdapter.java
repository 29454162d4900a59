package com.mellania.ejianli.ui.topupaward.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.topupaward.entity.GetRewordWalletTransactionsNetEntity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * 充值数据展示
 */

public class RedListAdapter extends MyBaseAdapter {
    /**
     * Adapter over the transaction rows. It keeps the list reference it is given, not a copy.
     */
    private List<GetRewordWalletTransactionsNetEntity.MsgBean.TransactionsBean> datas;
    private Context context;
    private LayoutInflater layoutInflater;
    public RedListAdapter(List<GetRewordWalletTransactionsNetEntity.MsgBean.TransactionsBean> datas, Context context){
        this.datas = datas;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getNum() {
        return datas.size();
    }

    /**
     * A type of 1 replaces the data, and any other value appends it. On replace, clear() empties
     * the list object held before the swap, which may be the caller's own list.
     */
    public void dataChandges(List<GetRewordWalletTransactionsNetEntity.MsgBean.TransactionsBean> transactionsBean,int type){
        if(type == 1){
            this.datas.clear();
            this.datas = transactionsBean;
        }else{
            this.datas.addAll(transactionsBean);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_lv_red_list,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(!StringUtil.isNullOrEmpty(datas.get(position).getTime()+ "")){
            String time = TimeTools.parseTime( datas.get(position).getTime()+"", TimeTools.BAR_YMD_HM);
            holder.tv_time.setText(time);
        }else{
            // The time is cleared here so a recycled row never shows the previous row's time.
            holder.tv_time.setText("");
        }
        holder.tv_name.setText(datas.get(position).getUser_name());

        //类型（1充值 2提现 3发放奖励)
        switch (datas.get(position).getType()){
            case 1:
                holder.tv_pay_type.setText("充值");
                holder.tv_money.setText("+"+datas.get(position).getAmount());
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.bg_red_c92f31));
                break;
            case 2:
                holder.tv_pay_type.setText("提现");
                holder.tv_money.setText("-"+datas.get(position).getAmount());
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case 3:
                holder.tv_pay_type.setText("发放奖励");
                holder.tv_money.setText("-"+datas.get(position).getAmount());
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.black));
                break;
        }

        return convertView;
    }

    class ViewHolder{
        private TextView tv_name, tv_pay_type ,tv_time, tv_money;
        public ViewHolder(View view){
            tv_name = (TextView)view.findViewById(R.id.tv_name);
            tv_pay_type =(TextView) view.findViewById(R.id.tv_pay_type);
            tv_time = (TextView)view.findViewById(R.id.tv_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
