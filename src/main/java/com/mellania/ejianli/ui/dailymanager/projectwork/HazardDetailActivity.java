package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;

public class HazardDetailActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_time;
    private TextView tv_content;
    private String create_time;
    private String hs_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hazard_detail);
        fetchIntent();
        bindView();
        setListener();
        setData();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void setData() {
        if (!TextUtils.isEmpty(create_time)) {
            // Only the first 10 characters of create_time are formatted, so a non-empty value must
            // be at least that long.
            tv_time.setText(TimeTools.parseTimeYMDHM(create_time.substring(0, 10)));
        }
        tv_content.setText(hs_content);
    }

    private void fetchIntent() {
        // Either extra may be null. A null time leaves the time view untouched, and a null content
        // shows nothing.
        create_time = getIntent().getStringExtra("create_time");
        hs_content = getIntent().getStringExtra("hs_content");
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }
}
