package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * 流程管理巡检--输入标题
 */
public class ProcessTitleActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private TextView tv_finish;
    private EditText edt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        edt_title = (EditText) findViewById(R.id.edt_title);
        rl_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                // Only a non-blank trimmed title returns RESULT_OK. Otherwise the screen stays
                // open.
                if (!TextUtils.isEmpty(edt_title.getText().toString().trim())) {
                    // The launching intent is reused, so the caller's extras come back alongside
                    // "title".
                    Intent intent = getIntent();
                    intent.putExtra("title", edt_title.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.shortgmsg(this, "标题不能为空！");
                }

                break;
        }
    }
}
