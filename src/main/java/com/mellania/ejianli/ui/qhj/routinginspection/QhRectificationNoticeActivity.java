package com.mellania.ejianli.ui.qhj.routinginspection;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

public class QhRectificationNoticeActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up rlBack and tvContent in
        // the window's views.
        setViewLoad(R.layout.activity_qh_rectification_notice, R.id.rl_top, R.id.tv_content);
        ButterKnife.bind(this);
        rlBack.setOnClickListener(this);

        tvContent.setText("1.本次检查为针对所记录部分的随机抽查，上述问题不代表本工程存在的所有问题。\n" +
                "2.各责任主体单位应针对以上问题举一反三，全面自查并整改本工程存在的问题。\n" +
                "3.各责任主体单位应健全安全进度保证体系，如实履行工程质量安全进度责任。\n" +
                "4.以上问题须在限期内整改完毕并经监理单位确认以后回复。");
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the back row then closes the page.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();

                break;
        }
    }
}
