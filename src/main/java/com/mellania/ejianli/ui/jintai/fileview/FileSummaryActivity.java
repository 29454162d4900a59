package com.mellania.ejianli.ui.jintai.fileview;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * Shows the "summary" extra as read-only text.
 */
public class FileSummaryActivity extends BaseActivity {
    private TextView tv_summary;
    private String summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_file_summary);
        // fetchIntent and bindViews must run before initData, which reads both.
        fetchIntent();
        bindViews();
        initData();
    }

    private void initData() {
        setBaseTitle("摘要");
        // If the extra is missing, the text from the layout stays.
        if(summary!=null){
            tv_summary.setText(summary);
        }
    }

    private void bindViews() {
        tv_summary = (TextView) findViewById(R.id.tv_summary);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        summary=intent.getStringExtra("summary");
    }
}
