package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mellania.R;
import com.mellania.ejianli.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

/**
 * 类描述： 身份证
 */
public class BaseIdentityCodeActivity extends BaseActivity {
    private LinearLayout ll_zhengmian;
    private ImageView iv_zhengmian;
    private LinearLayout ll_fanmian;
    private ImageView iv_fanmian;
    private BitmapUtils bitmapUtils;
    private String identity_card1;
    private String identity_card2;
    private android.os.Handler handler = new android.os.Handler();
    private ScrollView sv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_teamandgroup_identity_code);
        // Order matters: initDatas reads the two extras set here and the views found in bindViews,
        // so both must run first.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        identity_card1 = intent.getStringExtra("identity_card1");
        identity_card2 = intent.getStringExtra("identity_card2");
    }


    private void bindViews() {
        sv = (ScrollView) findViewById(R.id.sv);
        ll_zhengmian = (LinearLayout) findViewById(R.id.ll_zhengmian);
        iv_zhengmian = (ImageView) findViewById(R.id.iv_zhengmian);
        ll_fanmian = (LinearLayout) findViewById(R.id.ll_fanmian);
        iv_fanmian = (ImageView) findViewById(R.id.iv_fanmian);
    }

    private void bindListeners() {
    }


    private void initDatas() {
        setBaseTitle("身份证");
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);

        // When both sides are missing, only the no-data state is shown and neither section's
        // visibility is changed.
        if (StringUtil.isNullOrEmpty(identity_card1) && StringUtil.isNullOrEmpty(identity_card2)) {
            loadNoData();
        } else {
            if (!StringUtil.isNullOrEmpty(identity_card1)) {
                ll_zhengmian.setVisibility(View.VISIBLE);
                bitmapUtils.display(iv_zhengmian, identity_card1);
            } else {
                ll_zhengmian.setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(identity_card2)) {
                bitmapUtils.display(iv_fanmian, identity_card2);
                ll_fanmian.setVisibility(View.VISIBLE);
            } else {
                ll_fanmian.setVisibility(View.GONE);
            }
        }
        // Posted instead of called directly, so the jump to the top runs after onCreate returns
        // and the content has been laid out.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a scroll that is still queued, so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
