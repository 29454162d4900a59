package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：工程招标
 */
public class RecruitmentMainActivity extends BaseActivity {

    private View v_base_infobar;
    private RelativeLayout rl_title;
    private LinearLayout ll_back;
    private RelativeLayout rl_title_type;
    private TextView tv_title;
    private LinearLayout ll_title_type;
    private TextView tv_bidding;
    private TextView tv_tendering;
    private LinearLayout ll_search;
    private LinearLayout ll_add;
    private MainViewPager vp_content;

    /**
     * Read from the "add" extra, defaulting to false. It decides whether the publish button is
     * shown.
     */
    private boolean add;
    /**
     * Request code used when opening AddBiddingActivity.
     */
    private final int TO_ADD = 1;

    private List<RecruitmentMainFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_recruitment_main, R.id.rl_title, R.id.vp_content);
        // fetchIntent and bindViews must run before initData, which reads add and the bound views.
        fetchIntent();
        bindViews();
        initData();
        initViewPager();
        bindListener();


    }


    private void bindListener() {
        ll_back.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        tv_bidding.setOnClickListener(this);
        tv_tendering.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.ll_add://发布
                Intent intent = new Intent(context, AddBiddingActivity.class);
                startActivityForResult(intent, TO_ADD);
                break;
            case R.id.tv_bidding://招标

                // The tab highlight and the pager page are changed together. Page 0 is bidding and
                // page 1 is results.
                tv_bidding.setSelected(true);
                tv_tendering.setSelected(false);
                vp_content.setCurrentItem(0);
                break;
            case R.id.tv_tendering://招标结果
                tv_bidding.setSelected(false);
                tv_tendering.setSelected(true);
                vp_content.setCurrentItem(1);
                break;
            case R.id.ll_search://搜索
                Intent intent_search = new Intent(context, SearchBiddingActivity.class);
                startActivity(intent_search);
                break;

        }
    }

    /**
     * Two instances of the same fragment, told apart by the "type" argument: 1 for bidding, 2 for
     * results. Their order in fragments fixes page indices 0 and 1 used in onClick.
     */
    private void initViewPager() {
        RecruitmentMainFragment bidding = new RecruitmentMainFragment();
        Bundle bundle_bidding = new Bundle();
        bundle_bidding.putInt("type", 1);
        bidding.setArguments(bundle_bidding);

        RecruitmentMainFragment result = new RecruitmentMainFragment();
        Bundle bundle_result = new Bundle();
        bundle_result.putInt("type", 2);
        result.setArguments(bundle_result);

        fragments.add(bidding);
        fragments.add(result);

        RecruitmentAdapter adapter = new RecruitmentAdapter(getSupportFragmentManager());
        vp_content.setAdapter(adapter);
        vp_content.setCurrentItem(0);
        tv_bidding.setSelected(true);
        tv_tendering.setSelected(false);


    }

    private void initData() {
        // The placeholder bar is shown only on API 21 and above, where the status bar is made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v_base_infobar.setVisibility(View.VISIBLE);
        } else {
            v_base_infobar.setVisibility(View.GONE);
        }


        if (add) {
            ll_add.setVisibility(View.VISIBLE);
        } else {
            ll_add.setVisibility(View.GONE);
        }
        ll_search.setVisibility(View.VISIBLE);


    }

    private void bindViews() {
        v_base_infobar = findViewById(R.id.v_base_infobar);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        rl_title_type = (RelativeLayout) findViewById(R.id.rl_title_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title_type = (LinearLayout) findViewById(R.id.ll_title_type);
        tv_bidding = (TextView) findViewById(R.id.tv_bidding);
        tv_tendering = (TextView) findViewById(R.id.tv_tendering);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        vp_content = (MainViewPager) findViewById(R.id.vp_content);
    }

    private void fetchIntent() {
        add = getIntent().getBooleanExtra("add", false);
    }

    /**
     * Serves the pre-built fragments by position. The count always equals the size of fragments.
     */
    class RecruitmentAdapter extends FragmentPagerAdapter {
        public RecruitmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
