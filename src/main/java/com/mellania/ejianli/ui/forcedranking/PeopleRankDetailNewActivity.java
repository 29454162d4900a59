package com.mellania.ejianli.ui.forcedranking;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page detail screen. Page 0 receives the user and time range, and page 1 receives only the
 * user.
 */
public class PeopleRankDetailNewActivity extends BaseActivity {
    private LinearLayout ll_top;
    private Button btn_left;
    private Button btn_right;
    private ViewPager view_pager;
    private BaseViewPagerAdapter vpContentAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private String user_id;
    private String start_time;
    private String end_time;
    private LinearLayout ll_title;
    private ImageView iv_back;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_people_rank_detail_new,R.id.rl_top,R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // The extras must be read before initViewPager, because both fragments are built from
        // them.
        fetchIntent();
        bindView();
        setListener();
        initDatas();
        initViewPager();
    }

    private void fetchIntent() {
        user_id = getIntent().getStringExtra("user_id");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        view_top = findViewById(R.id.view_top);

        // view_top is shown only on Lollipop and later, matching the transparent status bar set in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else {
            view_top.setVisibility(View.GONE);
        }
    }

    /**
     * The initial state selects the left button, matching page 0, which initViewPager shows.
     */
    private void initDatas() {
        btn_left.setSelected(true);
        btn_left.setTextColor(getResources().getColor(R.color.font_red));
        btn_right.setSelected(false);
        btn_right.setTextColor(getResources().getColor(R.color.white));

    }

    private void initViewPager() {
        PeopleRankDetailOneFragment peopleRankDetailOneFragment =
                PeopleRankDetailOneFragment.newInstance(user_id, start_time, end_time);
        PeopleRankDetailTwoFragment peopleRankDetailTwoFragment =
                PeopleRankDetailTwoFragment.newInstance(user_id);

        fragments.add(peopleRankDetailOneFragment);
        fragments.add(peopleRankDetailTwoFragment);
        vpContentAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(vpContentAdapter);
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btn_left.setSelected(position == 0);
                btn_left.setTextColor(getResources().getColor(position == 0 ? R.color.font_red : R.color.white));
                btn_right.setSelected(position == 1);
                btn_right.setTextColor(getResources().getColor(position == 1 ? R.color.font_red : R.color.white));
            }
        });
        view_pager.setCurrentItem(0);

    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Button state and page are kept in step: the left button is page 0 and the right
            // button is page 1. The selected button gets red text and the other gets white.
            case R.id.btn_left:
                btn_left.setSelected(true);
                btn_left.setTextColor(getResources().getColor(R.color.font_red));
                btn_right.setSelected(false);
                btn_right.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(0);


                break;
            case R.id.btn_right:
                btn_right.setSelected(true);
                btn_right.setTextColor(getResources().getColor(R.color.font_red));
                btn_left.setSelected(false);
                btn_left.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);

                break;
        }
    }


}
