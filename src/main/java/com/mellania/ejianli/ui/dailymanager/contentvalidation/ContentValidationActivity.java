package com.mellania.ejianli.ui.dailymanager.contentvalidation;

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

public class ContentValidationActivity extends BaseActivity {

    private static final int UPDATE_DATA = 2;
    private String authority;
    private ImageView iv_add;
    private ImageView iv_back;
    private MainViewPager view_pager;
    private ContentValidationParentFragment myFragment;
    private ContentValidationParentFragment allFragment;
    private BaseViewPagerAdapter baseViewPagerAdapter;

    private List<Fragment> fragments = new ArrayList<>();
    private Button btn_all;
    private Button btn_my;
    private LinearLayout ll_title;
    private ImageView iv_meet;
    private View view_top;
    private String user_level;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quota_achievements, R.id.ll_top, R.id.view_pager);
        //状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();
        iv_meet.setVisibility(View.VISIBLE);


        // Only authority "1" or "2" can add. Putting the literal first means a missing extra
        // (null) just hides the button.
        if ("1".equals(authority) || "2".equals(authority)) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
        }

        // This is recorded once for each creation of the activity, including recreation.
        browseRecordAdd("95");
    }

    private void fetchIntent() {
        authority = getIntent().getStringExtra("authority");
    }

    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        btn_all = (Button) findViewById(R.id.btn_all);
        btn_my = (Button) findViewById(R.id.btn_my);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        iv_meet = (ImageView) findViewById(R.id.iv_meet);
    }

    private void initDatas() {


        btn_my.setSelected(true);
        btn_my.setTextColor(getResources().getColor(R.color.font_red));
        btn_all.setSelected(false);
        btn_all.setTextColor(getResources().getColor(R.color.white));
    }


    private void initViewPager() {
        myFragment = ContentValidationParentFragment.newInstance("0");
        // Page order matters. Index 0 is the "0" fragment behind btn_my and index 1 is the "1"
        // fragment behind btn_all, so the setCurrentItem calls in onClick depend on the order of
        // these adds.
        allFragment = ContentValidationParentFragment.newInstance("1");
        fragments.add(myFragment);
        fragments.add(allFragment);
        baseViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(baseViewPagerAdapter);
        view_pager.setCurrentItem(0);

        // btn_my is highlighted to match page 0, which is the page shown at start.
        initDatas();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        btn_my.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        iv_meet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_add:
                Intent addIntent = new Intent(context, NewContentValidationActivity.class);
                // The add screen is started with request code UPDATE_DATA (2). This activity does
                // not override onActivityResult, so nothing here reacts to that result.
                startActivityForResult(addIntent, UPDATE_DATA);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_all:

                btn_all.setSelected(true);
                btn_all.setTextColor(getResources().getColor(R.color.font_red));
                btn_my.setSelected(false);
                btn_my.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;
            case R.id.btn_my:

                btn_my.setSelected(true);
                btn_my.setTextColor(getResources().getColor(R.color.font_red));
                btn_all.setSelected(false);
                btn_all.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(0);
                break;
            case R.id.iv_meet:
                Intent welcome = new Intent(context, ContentValidationMeetingActivity.class);
                // The same authority extra is passed on to the meeting screen.
                welcome.putExtra("authority", authority);
                startActivity(welcome);
                break;
            default:
                break;
        }
    }




}
