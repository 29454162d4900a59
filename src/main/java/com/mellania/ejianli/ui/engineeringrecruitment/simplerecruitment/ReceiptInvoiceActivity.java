package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;

/**
 * @description: 收货/发票
 */

public class ReceiptInvoiceActivity extends BaseActivity{
    private ScrollView scroll_view;
    private View view_top;
    private ImageView iv_back;

    private RelativeLayout rl_harvest_information;
    private ImageView iv_harvest_information;
    private LinearLayout ll_harvest_information;
    private RelativeLayout rl_harvest_name;
    private TextView tv_harvest_name;
    private RelativeLayout rl_harvest_phone;
    private TextView tv_harvest_phone;
    private RelativeLayout rl_location_name;
    private TextView tv_location;
    private TextView tv_harvest_content;
    private RelativeLayout rl_invoice_information;

    private ImageView iv_invoice_information;
    private LinearLayout ll_invoice_information;
    private TextView tv_invoice_title;
    private TextView tv_invoice_number;
    private RelativeLayout rl_top;
    private LinearLayout ll_top;

    /**
     * Both sections start expanded. Each header tap flips its flag, its panel's visibility and its
     * arrow icon together, so the three stay in step.
     */
    private boolean expandHarvestInformation=true;
    private boolean expandInvoiceInformation=true;
    private GetInquiry.InvoiceBean invoiceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and load-state views must be set up before findViewById in bindViews can
        // resolve anything.
        setViewLoad(R.layout.activity_receipt_invoice,R.id.ll_top,R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        // Null when no "invoice" extra was passed. initData then shows the no-data state and
        // leaves every field empty.
        invoiceBean = (GetInquiry.InvoiceBean) getIntent().getSerializableExtra("invoice");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        // Uses the same API check as the transparent status bar in onCreate, so this spacer is
        // shown exactly when the status bar is see-through.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_harvest_information = (RelativeLayout) findViewById(R.id.rl_harvest_information);
        iv_harvest_information = (ImageView) findViewById(R.id.iv_harvest_information);
        ll_harvest_information = (LinearLayout) findViewById(R.id.ll_harvest_information);
        rl_harvest_name = (RelativeLayout) findViewById(R.id.rl_harvest_name);
        tv_harvest_name = (TextView) findViewById(R.id.tv_harvest_name);
        rl_harvest_phone = (RelativeLayout) findViewById(R.id.rl_harvest_phone);
        tv_harvest_phone = (TextView) findViewById(R.id.tv_harvest_phone);
        rl_location_name = (RelativeLayout) findViewById(R.id.rl_location_name);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_harvest_content = (TextView) findViewById(R.id.tv_harvest_content);
        rl_invoice_information = (RelativeLayout) findViewById(R.id.rl_invoice_information);
        iv_invoice_information = (ImageView) findViewById(R.id.iv_invoice_information);
        ll_invoice_information = (LinearLayout) findViewById(R.id.ll_invoice_information);
        tv_invoice_title = (TextView) findViewById(R.id.tv_invoice_title);
        tv_invoice_number = (TextView) findViewById(R.id.tv_invoice_number);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_harvest_information.setOnClickListener(this);
        rl_invoice_information.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_harvest_information:
                if(expandHarvestInformation){
                    expandHarvestInformation=false;
                    ll_harvest_information.setVisibility(View.GONE);
                    // The collapsed state shows order_expand and the expanded state shows
                    // order_withdraw.
                    iv_harvest_information.setBackgroundResource(R.drawable.order_expand);
                }else{
                    expandHarvestInformation=true;
                    ll_harvest_information.setVisibility(View.VISIBLE);
                    iv_harvest_information.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.rl_invoice_information:
                if(expandInvoiceInformation){
                    expandInvoiceInformation=false;
                    ll_invoice_information.setVisibility(View.GONE);
                    iv_invoice_information.setBackgroundResource(R.drawable.order_expand);
                }else{
                    expandInvoiceInformation=true;
                    ll_invoice_information.setVisibility(View.VISIBLE);
                    iv_invoice_information.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;

        }
    }

    private void initData() {
        // All six fields are filled from one bean or none are.
        if(invoiceBean!=null){
            tv_harvest_name.setText(invoiceBean.fullName);
            tv_harvest_phone.setText(invoiceBean.mobile);
            // Province, city and district are joined with no separator. Java string concatenation
            // writes any null part as "null".
            tv_location.setText(invoiceBean.pro_name+invoiceBean.city_name+invoiceBean.district_name);
            tv_harvest_content.setText(invoiceBean.address);
            tv_invoice_title.setText(invoiceBean.companyName);
            tv_invoice_number.setText(invoiceBean.taxpayerIdentifier);
        }else{
            loadNoData();
        }
    }


}
