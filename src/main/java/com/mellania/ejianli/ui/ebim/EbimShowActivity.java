package com.mellania.ejianli.ui.ebim;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mellania.R;

/**
 * Screen that only inflates activity_ebim_show; it holds no state and handles no input of its own.
 */
public class EbimShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebim_show);

    }
}
