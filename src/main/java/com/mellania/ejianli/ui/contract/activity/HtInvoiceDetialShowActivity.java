package com.mellania.ejianli.ui.contract.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.InvoiceBean;
import com.mellania.ejianli.utils.Util;

/**
 * 描述：发票明细展示页面
 */
public class HtInvoiceDetialShowActivity extends BaseActivity {
    private TextView tvInvoiceCode;
    private TextView tvGmfBankAccount;
    private TextView tvBillingDate;
    private TextView tvJshj;
    private TextView tvHjje;
    private TextView tvHjse;
    private TextView tv_waring_2;
    private ImageView ivLook;
    private LinearLayout ll_warn;
    private LinearLayout ll_warn2;
    InvoiceBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.invoice_detial_aty);
        setBaseTitle("发票信息");

        // This screen shows only the intent's InvoiceBean and makes no request. data must be
        // non-null before initData and the click run.
        data=(InvoiceBean)getIntent().getSerializableExtra("data");

        bindViews();

        bindListener();

        // Must follow bindViews, because it writes into the views found there.
        initData();

        initView();

    }

    private void initData() {

        //明细
        tvInvoiceCode.setText(data.invoiceCode);
        tvGmfBankAccount.setText(data.invoiceNumber);
        tvBillingDate.setText(data.billingDate);
        tvJshj.setText(data.jshj + "元");
        tvHjje.setText(data.hjje + "元");
        tvHjse.setText(data.hjse + "元");

    }

    private void bindListener() {

        ivLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the file named by the intent's data.mime; there is no server refresh.
                Util.openFile(activity, Util.getFileType(data.mime), data.mime);
            }
        });
    }

    private void bindViews() {
        tvInvoiceCode = (TextView) findViewById(R.id.tv_invoiceCode);
        tvGmfBankAccount = (TextView) findViewById(R.id.tv_gmfBankAccount);
        tvBillingDate = (TextView) findViewById(R.id.tv_billingDate);
        tvJshj = (TextView) findViewById(R.id.tv_jshj);
        tvHjje = (TextView) findViewById(R.id.tv_hjje);
        tvHjse = (TextView) findViewById(R.id.tv_hjse);
        tv_waring_2 = (TextView) findViewById(R.id.tv_waring_2);
        ivLook = (ImageView) findViewById(R.id.iv_look);
        // This screen reuses invoice_detial_aty but shows no check result, so both warning blocks
        // are hidden. tv_waring_2 is found but never set.
        ll_warn = (LinearLayout) findViewById(R.id.ll_warn);
        ll_warn2 = (LinearLayout) findViewById(R.id.ll_warn2);
        ll_warn.setVisibility(View.GONE);
        ll_warn2.setVisibility(View.GONE);
    }

    private void initView() {
    }
}
