package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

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
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three pages in a MainViewPager, switched by the three title tabs. The "add" extra decides
 * whether the add button shows, and it is passed on to every page.
 */
public class SimpleRecruitmentMainActivity extends BaseActivity {

    // 基础控件
    private View v_base_infobar;
    private RelativeLayout rl_title;
    private LinearLayout ll_back;
    private RelativeLayout rl_title_type;
    private TextView tv_title;
    private LinearLayout ll_title_type;
    private TextView tv_bidding;
    private TextView tv_enrolment;
    private TextView tv_tendering;
    private LinearLayout ll_search;
    private LinearLayout ll_add;
    private MainViewPager vp_content;

    // 数据变量
    private List<BaseFragment> fragments = new ArrayList<>();
    private boolean add;
    private final int TO_ADD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: fetchIntent must run before initData and initViewPager because both read
        // add. bindViews must run before anything touches a view.
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_simple_recruitment_main, R.id.rl_title, R.id.vp_content);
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
        tv_enrolment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_add:
                // The result comes back to this activity under request code TO_ADD (1).
                startActivityForResult(new Intent(context, SimpleAddBiddingActivity.class), TO_ADD);
                break;
            case R.id.ll_search:
                startActivity(new Intent(context, SimpleSearchBiddingActivity.class));
                break;
            // Each title tab selects itself, clears the other two and moves to the page with the
            // same index in fragments: bidding 0, tendering 1, enrolment 2.
            case R.id.tv_bidding:
                tv_bidding.setSelected(true);
                tv_tendering.setSelected(false);
                tv_enrolment.setSelected(false);
                vp_content.setCurrentItem(0);
                break;
            case R.id.tv_tendering:
                tv_bidding.setSelected(false);
                tv_tendering.setSelected(true);
                tv_enrolment.setSelected(false);
                vp_content.setCurrentItem(1);
                break;
            case R.id.tv_enrolment:
                tv_bidding.setSelected(false);
                tv_tendering.setSelected(false);
                tv_enrolment.setSelected(true);
                vp_content.setCurrentItem(2);
                break;
        }
    }

    /**
     * Page index follows insertion order: type 1, then 2, then 3. SimpleRecruitmentMainFragment
     * builds SimpleTenderingFragment tabs for type 1 and SimpleBiddingFragment tabs for any other
     * type.
     */
    private void initViewPager() {
        SimpleRecruitmentMainFragment recruitmentMainFragment = new SimpleRecruitmentMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putBoolean("add", add);
        recruitmentMainFragment.setArguments(bundle);
        SimpleRecruitmentMainFragment SimpleTenderingFragment = new SimpleRecruitmentMainFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putBoolean("add", add);
        SimpleTenderingFragment.setArguments(bundle2);

        SimpleEnrolmentFragment EnrolmentFragment = new SimpleEnrolmentFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        bundle3.putBoolean("add", add);
        EnrolmentFragment.setArguments(bundle3);
        // Keep this order in step with the indexes used in onClick.
        fragments.add(recruitmentMainFragment);
        fragments.add(SimpleTenderingFragment);
        fragments.add(EnrolmentFragment);

        // 设置适配器
        vp_content.setAdapter(new RecruitmentAdapter(getSupportFragmentManager()));
        // Start on page 0 with tv_bidding selected, so the tab highlight matches the visible page.
        vp_content.setCurrentItem(0);

        tv_bidding.setSelected(true);
        tv_tendering.setSelected(false);
        tv_enrolment.setSelected(false);


    }

    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 沉浸式状态栏
            StatusBarUtil.setImgTransparent(this);
        }
        // The info bar is shown only on API 21 and up, where the status bar was made transparent
        // just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v_base_infobar.setVisibility(View.VISIBLE);
        } else {
            v_base_infobar.setVisibility(View.GONE);
        }
        // 显示添加按钮还是不显示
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
        tv_enrolment = (TextView) findViewById(R.id.tv_enrolment);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent, which hides the add button and passes false
        // to every page.
        add = intent.getBooleanExtra("add", false);
    }

    /**
     * Reads the activity's fragments list, so the list must be filled before setAdapter is called.
     */
    class RecruitmentAdapter extends FragmentPagerAdapter
    {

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
