package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;

/**
 * 供货商收款账户页面
 */
public class SupplierGatheringAccountActivity extends BaseActivity {

    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_unit_name, tv_user_name, tv_account, tv_bank,tv_account_locate;

    private GetInquiry.BankAccountBean sellerBankAccountInfo;//收款账户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_supplier_gathering_account, R.id.ll_top, R.id.ll_content);

        // Status bar transparency is applied only on API 21 and above. bindViews uses the same
        // check to show or hide view_top, so the two must change together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Order matters here. The bean must be read before initData uses it, and the views must be
        // bound before setListener and initData touch them.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        sellerBankAccountInfo = (GetInquiry.BankAccountBean) getIntent().getSerializableExtra("sellerBankAccountInfo");
    }

    private void bindViews() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        // Visibility follows the same API 21 check as the status bar call in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_account_locate = (TextView) findViewById(R.id.tv_account_locate);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    private void initData() {
        // A missing or wrongly typed extra leaves the bean null. The page then shows the no-data
        // state instead of blank fields.
        if (sellerBankAccountInfo != null) {
            // Field to view mapping: tv_unit_name shows accountBranch and tv_bank shows groupName.
            tv_unit_name.setText(sellerBankAccountInfo.accountBranch);
            tv_user_name.setText(sellerBankAccountInfo.accountName);
            tv_account.setText(sellerBankAccountInfo.accountNo);
            tv_account_locate.setText(sellerBankAccountInfo.accountPlace);
            tv_bank.setText(sellerBankAccountInfo.groupName);
        } else {
            loadNoData();
        }
    }
}
