package com.mellania.ejianli.base.details.mypager;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * Finishes within onCreate, returning RESULT_OK with extra "tokenSign" set to "456" to its caller.
 */
public class TranslucentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
       Intent i = new Intent();
        i.putExtra("tokenSign","456");
        setResult(RESULT_OK,i);
        finish();
    }
}
