package com.mellania.ejianli.ui.house;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * 拒收原因界面
 */
public class RejectReasonActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_reject_reason;
    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before fetchIntent, since fetchIntent writes into tv_reject_reason.
        setViewLoad(R.layout.activity_reject_reason, 0, 0);

        // 找到view
        bindViews();

        // 获取Intent传递过来的参数
        fetchIntent();

        // 给View设置监听
        bindListeners();
    }

    /**
     * 获取Intent传递过来的参数
     */
    private void fetchIntent() {
        String reject_reason = getIntent().getStringExtra("reject_reason");
        // A null or empty reason leaves the text view showing the layout's own content.
        if (reject_reason != null && !reject_reason.equals("")) {
            tv_reject_reason.setText(reject_reason);
        }

    }

    /**
     * 找到view
     */
    private void bindViews() {
        tv_reject_reason = (TextView) findViewById(R.id.tv_reject_reason);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
    }

    /**
     * 给View设置监听
     */
    private void bindListeners() {
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
