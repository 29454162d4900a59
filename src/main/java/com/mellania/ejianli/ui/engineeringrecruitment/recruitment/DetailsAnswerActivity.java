package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.FujianView;

/**
 * 详细答疑
 */

public class DetailsAnswerActivity extends BaseActivity{

    private TextView tv_title;
    private TextView tv_content;
    private HorizontalScrollView hsv_pic;
    private LinearLayout ll_pic_list;
    private ImageView iv_add_picture;
    private FujianView fv_web_file;
    private TextView tv_reply_title;
    private TextView tv_reply_content;
    private HorizontalScrollView hsv_reply_pic;
    private LinearLayout ll_reply_pic_list;
    private ImageView iv_reply_add_picture;
    private FujianView fv_reply_web_file;
    private TextView tv_reject;
    private TextView tv_public;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_details_answer);
        // Views are looked up before bindListener, which attaches click handlers to tv_reject and
        // tv_public.
        bindViews();
        bindListener();

        initData();
    }

    private void initData() {
        setRight1Text("驳回记录");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // The right title button, labelled in initData, opens the reject record screen. No extras
        // are passed.
        startActivity(new Intent(context,RejectRecordActivity.class));

    }

    @Override
    public void onClick(View view) {
        // Clicks from the reject and public buttons arrive here. Only the base class handling runs
        // for them.
        super.onClick(view);
        view.getId();
    }

    private void bindListener() {
        // Both buttons send their clicks to this activity's onClick.
        tv_reject.setOnClickListener(this);
        tv_public.setOnClickListener(this);
    }

    private void bindViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        fv_web_file = (FujianView) findViewById(R.id.fv_web_file);
        tv_reply_title = (TextView) findViewById(R.id.tv_reply_title);
        tv_reply_content = (TextView) findViewById(R.id.tv_reply_content);
        hsv_reply_pic = (HorizontalScrollView) findViewById(R.id.hsv_reply_pic);
        ll_reply_pic_list = (LinearLayout) findViewById(R.id.ll_reply_pic_list);
        iv_reply_add_picture = (ImageView) findViewById(R.id.iv_reply_add_picture);
        fv_reply_web_file = (FujianView) findViewById(R.id.fv_reply_web_file);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_public = (TextView) findViewById(R.id.tv_public);
    }
}
