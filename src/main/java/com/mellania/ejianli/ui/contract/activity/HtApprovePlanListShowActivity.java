package com.mellania.ejianli.ui.contract.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.HtApproveDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;

import java.util.List;

/**
 * 描述：选择计划的列表
 */
public class HtApprovePlanListShowActivity extends BaseActivity {

    private XListView xlv;
    /**
     * Read from the "pay_type" extra. 0 to 3 each pick a title; 2 and 3 also switch the row
     * layout. Any other value sets no title and uses the default rows.
     */
    private int pay_type = 0;
    private TextView tv_money;
    private String money;
    List<HtApproveDetailsEntity.MsgBean.ApprovePlanBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.chose_plan_by_contracts_show_activity);

        // Must run before the title switch and initData, because both read pay_type and datas from
        // the intent.
        bindIntent();

        bindViews();

        switch (pay_type) {
            case 0:
                setBaseTitle("选择其他关联");
                break;
            case 1:
                setBaseTitle("选择时间节点关联");
                break;
            case 2:
                setBaseTitle("选择形象进度关联");
                break;
            case 3:
                setBaseTitle("月度计价关联");
                break;
        }
        // datas must be non-null. If the intent has no "datas" extra, the cast gives null and
        // size() fails here.
        initData(datas);
    }

    private void bindIntent() {
        pay_type = getIntent().getIntExtra("pay_type", pay_type);
        datas = (List<HtApproveDetailsEntity.MsgBean.ApprovePlanBean>) getIntent().getSerializableExtra("datas");
    }

    private void bindViews() {
        xlv = (XListView) findViewById(R.id.xlv);
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
        tv_money = (TextView) findViewById(R.id.tv_money);
    }

    private void initData(final List<HtApproveDetailsEntity.MsgBean.ApprovePlanBean> datas) {

        //计算总价
        String temp = "0";
        for (int i = 0; i < datas.size(); i++) {
            temp = Util.numAddBigDecimal(temp, String.valueOf(datas.get(i).pay_amount));
        }
        money = temp;

        tv_money.setText("累计：" + money);

        MyBaseAdapter mAdatper = new MyBaseAdapter() {

            @Override
            public int getNum() {
                // Uses the captured parameter, which is the same list as the field, so the row
                // count matches the summed total.
                return datas.size();
            }

            @Override
            public View getContenView(int position, View view, ViewGroup parent) {
                // Reuse the recycled row and its holder when there is one; inflate only when view
                // is null.
                ViewHolder holder = null;
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.item_chose_plan_contacts_show, null);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // 形象进度和月度计价显示备注与预计付款时间，其余显示发送方
                switch (pay_type) {
                    // Types 2 and 3 share this branch: the top line shows the comment and the name
                    // line shows expect_pay_time as BAR_YMD.
                    case 2:
                    case 3:
                        holder.tv_send.setText("款项备注：" + datas.get(position).comment);
                        holder.tv_name.setText(TimeTools.parseTime(datas.get(position).expect_pay_time,TimeTools.BAR_YMD));
                        break;
                    default:
                        holder.tv_send.setText("发送方：" + datas.get(position).insert_unit_name);
                        holder.tv_name.setText(datas.get(position).comment);
                        break;
                }
                // The amount line shows the same pay_amount value that was summed into the total.
                holder.tv_money.setText("金额：" + datas.get(position).pay_amount);

                return view;
            }

            class ViewHolder {
                private TextView tv_send;
                private TextView tv_name;
                private TextView tv_money;
                private TextView tv_pay;


                public ViewHolder(View view) {
                    tv_name = (TextView) view.findViewById(R.id.tv_name);
                    tv_send = (TextView) view.findViewById(R.id.tv_send);
                    tv_money = (TextView) view.findViewById(R.id.tv_money);
                    tv_pay = (TextView) view.findViewById(R.id.tv_pay);
                }
            }
        };
        xlv.setAdapter(mAdatper);
    }
}
