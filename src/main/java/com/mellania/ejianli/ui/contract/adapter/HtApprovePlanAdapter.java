package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.listener.CallBackString;
import com.mellania.ejianli.ui.contract.entity.HtApprovePlanListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同模块-选择付款计划中的付款项适配器
 */
public class HtApprovePlanAdapter extends MyBaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    List<HtApprovePlanListEntity.Msg.PlanList> datas;
    CallBackString callBackString;
    public HtApprovePlanAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Items with isRelated "1" start checked, and their payAmount is summed into money, which
     * starts from its "0" default. For example, related items of 100 and 50.5 give 150.5. The
     * callback gets this total at once. Every item needs a non-null isRelated.
     */
    public HtApprovePlanAdapter(Context context, List<HtApprovePlanListEntity.Msg.PlanList> datas, CallBackString callBackString) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        for (int i=0;i<datas.size();i++){
            if(datas.get(i).isRelated.equals("1")){
                datas.get(i).checked=true;
                money = Util.numAddBigDecimal( money,datas.get(i).payAmount);
            }
        }
        this.datas = datas;
        this.callBackString=callBackString;
        callBackString.backSting(String.valueOf(money));
    }


    /**
     * Builds a new list on each call, in list order, including items checked through isRelated.
     */
    public List<HtApprovePlanListEntity.Msg.PlanList> getChecked(){
        List<HtApprovePlanListEntity.Msg.PlanList> checked = new ArrayList<>();
        for (int i=0;i<datas.size();i++){
            if(datas.get(i).checked){
                checked.add(datas.get(i));
            }
        }
        return checked;
    }

    private boolean cb_set=false;
    String money="0";
    @Override
    public View getContenView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_chose_plan_contacts, null);
            hodler = new ViewHolder(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        // Raised before setChecked so the listener left on a recycled row ignores the change.
        // Otherwise the previous row's amount would be added or subtracted again.
        cb_set = true;
        hodler.cb.setChecked( datas.get(position).checked);
        hodler.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_set) {
                    return;
                }

                // money is a running total changed one item at a time, and every user toggle
                // reports the new total.
                if(isChecked){
                        datas.get(position).checked=true;
                        money = Util.numAddBigDecimal( money,datas.get(position).payAmount);
                }else {
                    money = Util.numSubBigDecimal( money,datas.get(position).payAmount);
                    datas.get(position).checked=false;
                }
                callBackString.backSting(String.valueOf(money));
            }
        });
        cb_set=false;

        // Types 2 and 3 show the remark and the expected pay date; other types show the sender and
        // use the comment as the title. Changes from setPattype reach only rows bound afterwards.
        if(pay_type==2 || pay_type==3) {
            hodler.tv_send.setText("款项备注：" + datas.get(position).comment);
            hodler.tv_name.setText(TimeTools.parseTime(datas.get(position).expectPayTime,TimeTools.BAR_YMD));
        }else {
            hodler.tv_send.setText("发送方：" + datas.get(position).insertUnitName);
            hodler.tv_name.setText(datas.get(position).comment);
        }

        hodler.tv_money.setText("金额：" + datas.get(position).payAmount+"元");

        return convertView;
    }

    @Override
    public int getNum() {
        return datas.size();
    }
    private int  chose_id =-1;
    private int pay_type=0;

    /**
     * 设置请款类型
     */
    public void setPattype(int pay_type){
        this.pay_type=pay_type;
    }



    class ViewHolder {
        private CheckBox cb;
        private TextView tv_name, tv_send, tv_money, tv_pay;

        public ViewHolder(View view) {
            cb = (CheckBox) view.findViewById(R.id.cb);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_send = (TextView) view.findViewById(R.id.tv_send);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_pay = (TextView) view.findViewById(R.id.tv_pay);
        }
    }
}
