package com.mellania.ejianli.ui.fhys;

import android.os.Bundle;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * 功能:分户验收成果表
 */
public class HouseDeliveryHtmlListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is loaded before the title is set, as in the other screens.
        setViewTitleAndLoad(R.layout.base_lv);
        setBaseTitle("分户验收成果表");
        net();
    }

    private void net() {

    }
}
