package com.mellania.ejianli.ui.schedule;

import android.os.Bundle;

import com.mellania.ejianli.ui.BaseActivity;

/**
 * This only runs the base onCreate and sets no layout of its own.
 */
public class YanShiJingBaoDetailActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
