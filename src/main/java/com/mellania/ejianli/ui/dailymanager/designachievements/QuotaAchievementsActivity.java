package com.mellania.ejianli.ui.dailymanager.designachievements;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计成果
 */

public class QuotaAchievementsActivity extends BaseActivity {
    private List<Fragment> fragments = new ArrayList<>();
    private BaseViewPagerAdapter baseViewPagerAdapter;
    private QuotaAchievementsParentFragment myFragment;
    private QuotaAchievementsParentFragment allFragment;
    private MainViewPager view_pager;
    private static final int UPDATE_DATA = 2;
    private ImageView iv_add;//新建按钮
    private ImageView iv_back;
    private View view_top;
    private Button btn_all;
    private Button btn_my;
    private LinearLayout ll_title;
    private String authority;
    private String user_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quota_achievements, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();
        // The create button appears only for authority "1" or "2". A missing extra hides it.
        if ("1".equals(authority) || "2".equals(authority)) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
        }
        browseRecordAdd("96");

    }

    private void fetchIntent() {
        authority = getIntent().getStringExtra("authority");
    }

    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        // The top spacer is shown under the same version check that makes the status bar
        // transparent in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        btn_all = (Button) findViewById(R.id.btn_all);

        btn_my = (Button) findViewById(R.id.btn_my);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);

    }

    private void initDatas() {
        btn_my.setSelected(true);
        btn_my.setTextColor(getResources().getColor(R.color.font_red));
        btn_all.setSelected(false);
        btn_all.setTextColor(getResources().getColor(R.color.white));
    }

    private void initViewPager() {
        // List order fixes the page index: "0" (own) is page 0 and "1" (all) is page 1. The
        // buttons in onClick rely on these indexes.
        myFragment = QuotaAchievementsParentFragment.newInstance("0");
        allFragment = QuotaAchievementsParentFragment.newInstance("1");
        fragments.add(myFragment);
        fragments.add(allFragment);
        baseViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(baseViewPagerAdapter);
        view_pager.setCurrentItem(0);
        // Initial button state must agree with setCurrentItem(0) above, otherwise the highlighted
        // button and the shown page differ.
        initDatas();


    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        btn_my.setOnClickListener(this);
        btn_all.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each button highlights itself, dims the other, and switches to its page, so the
            // highlight and the page index change together.
            case R.id.btn_my:
                btn_my.setSelected(true);
                btn_my.setTextColor(getResources().getColor(R.color.font_red));
                btn_all.setSelected(false);
                btn_all.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_all:
                btn_all.setSelected(true);
                btn_all.setTextColor(getResources().getColor(R.color.font_red));
                btn_my.setSelected(false);
                btn_my.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(context, NewQuotaAchievementActivity.class);
                startActivityForResult(intent, UPDATE_DATA);
                break;

        }
    }


}
