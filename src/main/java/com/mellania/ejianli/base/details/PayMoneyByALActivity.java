package com.mellania.ejianli.base.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.topupaward.AliPayUtill;
import com.mellania.ejianli.ui.topupaward.entity.CreateRewordWalletRechargeEntity;
import com.mellania.ejianli.ui.topupaward.net.CreateRewordWalletRechargeNet;
import com.mellania.ejianli.utils.ToastUtils;

public class PayMoneyByALActivity extends BaseActivity {

    private TextView tv_money;
    private CheckBox cb_zhifubao;
    private Button bt_ok;
    private float money = 0;
    private CreateRewordWalletRechargeNet rewordWalletRecharge;
    /**
     * Payment result callback. Type 1 returns the amount to the caller with RESULT_OK and closes
     * the page. Type 2 only shows a toast and leaves the page open. Any other value is ignored.
     */
    private AliPayUtill aliPayUtill = new AliPayUtill(new AliPayUtill.OnRedPaperDataChangeListener() {
        @Override
        public void OnRedPaperDataChange(int paytype) {
            if (paytype == 1) {
//                支付成功
                Intent intent = new Intent();
                // This is the amount read from the launching intent, so the caller gets back the
                // same value it passed in.
                intent.putExtra("money", money);
                setResult(RESULT_OK, intent);
                finish();
            } else if (paytype == 2) {
//                支付失败
                ToastUtils.centermsg(context, "支付失败");
            }
        }
    }, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.pay_money_activity);
        setBaseTitle("选择支付方式");
        // Must run before bindListener, which writes money into tv_money. bindViews must also run
        // first so the views are found.
        fetchIntent();
        bindViews();
        bindListener();
    }

    private void bindListener() {
        tv_money.setText(money + "");
        cb_zhifubao.setChecked(true);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_zhifubao.isChecked()) {
//                    充值
                    rewordWalletRecharge = new CreateRewordWalletRechargeNet(money, context) {
                        @Override
                        public void getEntity(CreateRewordWalletRechargeEntity createRewordWalletRechargeEntity) {
                            aliPayUtill.payV2(createRewordWalletRechargeEntity.getMsg().getOrderString());
                        }
                    };

                    rewordWalletRecharge.net();
                    // This toast appears as soon as the request is sent, not after the payment
                    // page opens.
                    ToastUtils.centermsg(context, "跳转支付");
                } else {
                    ToastUtils.centermsg(context, "请选择支付方式");
                }
            }
        });
    }

    private void fetchIntent() {
        // Defaults to 0 when the caller passed no "money" extra.
        money = getIntent().getFloatExtra("money", 0);
    }

    private void bindViews() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        cb_zhifubao = (CheckBox) findViewById(R.id.cb_zhifubao);
        bt_ok = (Button) findViewById(R.id.bt_ok);
    }
}
