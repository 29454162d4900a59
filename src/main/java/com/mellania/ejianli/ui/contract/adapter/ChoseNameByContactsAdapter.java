package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.entity.HtBaseInfoListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 合同模块，合同信息的选择适配器
 */
public class ChoseNameByContactsAdapter extends MyBaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    List<HtBaseInfoListEntity.MsgBean.ContractListsBean> datas;
    public ChoseNameByContactsAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    public ChoseNameByContactsAdapter(Context context, List<HtBaseInfoListEntity.MsgBean.ContractListsBean> datas) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    /**
     * Holds the list position of the single chosen contract, not a contract id; -1 means nothing
     * is chosen.
     */
    private int  chose_id =-1;
    public int getChose_id(){
        return chose_id;
    }
    private boolean cb_set=false;

    @Override
    public View getContenView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_chose_name_contacts, null);
            hodler = new ViewHolder(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }


        // cb_set is raised before setChecked because the listener still attached is the one from
        // the row this view showed before. Without it, that old listener would overwrite chose_id.
        if(chose_id==position){
            cb_set = true;
            hodler.cb.setChecked(true);
        }else {
            cb_set = true;
            hodler.cb.setChecked(false);
        }




        hodler.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_set) {
                    return;
                }
                if(isChecked){
                    chose_id=position;
                    // Redraws every row so the previously chosen box is cleared, which keeps the
                    // choice to one row. Unchecking needs no redraw, since only this row was
                    // checked.
                    notifyDataSetChanged();
                }else {
                    chose_id=-1;
                }
            }
        });
        // Lowered only after the new listener is attached, so the user's next tap is handled.
        cb_set=false;


        hodler.tv_id.setText("编号："+datas.get(position).getContract_number());
        hodler.tv_name.setText(datas.get(position).getContract_name());
        hodler.tv_pay.setText("已支付："+datas.get(position).total_approve_money);
        hodler.tv_money.setText("合同总额："+datas.get(position).contract_total_price);
        return convertView;
    }

    @Override
    public int getNum() {
        return datas.size();
    }

    class ViewHolder {
        private CheckBox cb;
        private TextView tv_name, tv_id, tv_money, tv_pay;

        public ViewHolder(View view) {
            cb = (CheckBox) view.findViewById(R.id.cb);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_id = (TextView) view.findViewById(R.id.tv_id);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_pay = (TextView) view.findViewById(R.id.tv_pay);
        }
    }


}
