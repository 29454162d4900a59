package com.mellania.ejianli.ui.teamandgroup;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.VerifyFaceBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;

/**
 * 核证结果 1:1的对比结果,对比的结果都是人脸
 */
public class ConfirmResultSingleActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_icon;
    private ImageView iv_last_icon;
    private TextView tv_semblance;
    private View view_top;
    /**
     * Supplied by the caller through the "verifyFaceBean" extra. This screen makes no request of
     * its own.
     */
    private VerifyFaceBean verifyFaceBean;
    private String path;
    private ImageView iv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_confirm_result_one, R.id.ll_top, R.id.scroll_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // Must run before initData, which reads verifyFaceBean and path directly.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_semblance = (TextView) findViewById(R.id.tv_semblance);
        view_top = findViewById(R.id.view_top);
        iv_result = (ImageView) findViewById(R.id.iv_result);
        iv_last_icon = (ImageView) findViewById(R.id.iv_last_icon);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);//设置全透明状态栏需要把标题真正的放在内容的最上面
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        verifyFaceBean = (VerifyFaceBean) getIntent().getSerializableExtra("verifyFaceBean");
        path = getIntent().getStringExtra("path");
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

    /**
     * 数据填充
     */
    private void initData() {
        // The score string is truncated, so "92.7" shows "92%". Unlike the 1:N screen there is no
        // threshold here, and the success or fail icon comes only from result.
        int score = (int) Float.parseFloat(verifyFaceBean.score);
        if (verifyFaceBean.result) {
            iv_result.setBackgroundResource(R.drawable.confirm_success);
        } else {
            iv_result.setBackgroundResource(R.drawable.confirm_fail);
        }
        iv_result.setVisibility(View.VISIBLE);
        tv_semblance.setText(score + "%");

        // path is the local image that was verified. user_img is loaded remotely, with the default
        // icon on error.
        Glide.with(this).load(path).into(iv_icon);
        Glide.with(this).load(verifyFaceBean.user_img == null ? null : Uri.parse(verifyFaceBean.user_img)).error(R.drawable.rect_person_icon_default)
                .into(iv_last_icon);

    }
}
