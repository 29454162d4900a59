package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;

/**
 * 人员认证管理搜索条件
 */
public class IdentificationSearchActivity extends BaseActivity {

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private EditText edit_name, edit_position;
    private TextView tv_no, tv_yes, tv_reset, tv_search;
    /**
     * "-1" means no filter on authentication, "0" means not authenticated, and "1" means
     * authenticated. It is always sent as a string.
     */
    private String is_authentication = "-1";
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_identification_search, R.id.rl_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_position = (EditText) findViewById(R.id.edit_position);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_search = (TextView) findViewById(R.id.tv_search);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.tv_no:
                //未认证
                is_authentication = "0";
                // The two options are mutually exclusive. The red background marks the chosen one,
                // and both go gray when nothing is chosen.
                tv_no.setBackgroundResource(R.drawable.btn_red);
                tv_yes.setBackgroundResource(R.drawable.btn_gray);
                break;
            case R.id.tv_yes:
                //已认证
                is_authentication = "1";
                tv_no.setBackgroundResource(R.drawable.btn_gray);
                tv_yes.setBackgroundResource(R.drawable.btn_red);
                break;
            case R.id.tv_reset:
                //清空
                is_authentication = "-1";
                edit_name.setText("");
                edit_position.setText("");
                tv_no.setBackgroundResource(R.drawable.btn_gray);
                tv_yes.setBackgroundResource(R.drawable.btn_gray);
                break;
            case R.id.tv_search:
                //搜索
                Intent intent = getIntent();
                intent.putExtra("is_authentication", is_authentication);
                intent.putExtra("name", edit_name.getText().toString().trim());
                intent.putExtra("user_type_name", edit_position.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void fetchIntent() {

    }
}
