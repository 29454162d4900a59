/*
 * Read-only detail view of one recorded unit. It shows the title from the caller and the UnitBean
 * passed as the "unit" extra. bindViews runs before initData, which copies the bean's fields into
 * the text views.
 */
package com.mellania.ejianli.ui.signaturechongqing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetUnitRelationBean;

public class AppointShowActivity extends BaseActivity {

    LayoutInflater layoutInflater;
    GetUnitRelationBean.MsgBean.DataBean.UnitBean unit;
    private String title;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvType;
    private TextView tvCode;
    private TextView tvTime;
    private TextView tvEmail;
    private TextView tvPhone;
    private TextView tvLegal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.appoint_item_show);
        title = getIntent().getStringExtra("title");
        // The extra must be present, since initData reads its fields without a null check.
        unit = (GetUnitRelationBean.MsgBean.DataBean.UnitBean) getIntent().getSerializableExtra("unit");
        // The caller's title is prefixed to the fixed 建委备案 suffix, matching the form screen's
        // title.
        setBaseTitle(title + "建委备案");
        layoutInflater = LayoutInflater.from(activity);
        bindViews();
        initData();
    }

    private void bindViews() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvLegal = (TextView) findViewById(R.id.tv_legal);
    }

    /**
     * Fields are copied as they arrive, with no formatting.
     */
    private void initData() {
        tvName.setText(unit.company_name);
        tvAddress.setText(unit.company_address);
        tvCode.setText(unit.org_code);
        tvTime.setText(unit.establish_date);
        tvEmail.setText(unit.email);
        tvPhone.setText(unit.contact_phone);
        tvLegal.setText(unit.legal_user);

    }
}
