package com.mellania.ejianli.ui.schedule;

import android.os.Bundle;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

public class ExcelDetailShow2Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_excel_detail2);
        setBaseTitle("详情");
        fetchIntent();
        bindViews();
        bindListener();
        getDatas();
    }

    private void getDatas() {

    }
    private void bindListener() {

    }

    private void bindViews() {

    }

    private void fetchIntent() {
    }

}
