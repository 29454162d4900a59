package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.ProblemRectificationListFragment;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs of ProblemRectificationListFragment with the same process_schedule "3", differing only
 * by status "71" and "72".
 */
public class SigntureActivity extends BaseActivity {

    private Button mNoSign;
    private Button mSignOver;
    private MainViewPager mMainViewPager;
    private PagerAdapter mVpContentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_signture, R.id.rl_head, R.id.mvp_share_or_internal);

        // A transparent status bar is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Starts on the first tab, matching setCurrentItem(0) below.
        setSelect(mNoSign, mSignOver);
        ProblemRectificationListFragment fragment1 = new ProblemRectificationListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("process_schedule", "3");
        bundle1.putString("status", "71");
        fragment1.setArguments(bundle1);

        ProblemRectificationListFragment fragment2 = new ProblemRectificationListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("process_schedule", "3");
        bundle2.putString("status", "72");
        fragment2.setArguments(bundle2);

        // After recreation the pager reuses the fragments restored by the FragmentManager, so the
        // list must hold those same instances.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof ProblemRectificationListFragment && restored.getArguments() != null) {
                String status = restored.getArguments().getString("status");
                if ("71".equals(status)) {
                    fragment1 = (ProblemRectificationListFragment) restored;
                } else if ("72".equals(status)) {
                    fragment2 = (ProblemRectificationListFragment) restored;
                }
            }
        }

        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);

        mVpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        mMainViewPager.setAdapter(mVpContentAdapter);
        mMainViewPager.setCurrentItem(0);
        // Keeps both pages alive, so both fragments exist when onActivityResult refreshes them.
        mMainViewPager.setOffscreenPageLimit(mFragmentList.size());

    }

    private void initView() {
        mNoSign = (Button) findViewById(R.id.tv_no_sign);
        mSignOver = (Button) findViewById(R.id.tv_sign_over);

        mMainViewPager = (MainViewPager) findViewById(R.id.mvp_share_or_internal);

        // Both buttons are routed to onClick below, which switches the pager page and the tab
        // highlight together.
        mNoSign.setOnClickListener(this);
        mSignOver.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_no_sign:
                setSelect(mNoSign, mSignOver);
                mMainViewPager.setCurrentItem(0);
                break;
            case R.id.tv_sign_over:
                setSelect(mSignOver, mNoSign);
                mMainViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * The first button becomes selected with red text, the second deselected with white text.
     */
    public void setSelect(Button button1, Button button2) {
        button2.setSelected(false);
        button2.setTextColor(getResources().getColor(R.color.white));
        button1.setSelected(true);
        button1.setTextColor(getResources().getColor(R.color.font_red));
    }

    /**
     * Returns the instances held in mFragmentList; list order defines the tab index used by
     * onClick and onActivityResult.
     */
    class VpContentAdapter extends FragmentPagerAdapter {
        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 12345 returns OK, both lists reload. This relies on index 0 and 1 being
        // these two fragments.
        if (requestCode == 12345 && resultCode == Activity.RESULT_OK) {
            ProblemRectificationListFragment fragment1 = (ProblemRectificationListFragment) mFragmentList.get(0);
            ProblemRectificationListFragment fragment2 = (ProblemRectificationListFragment) mFragmentList.get(1);
            //加载网络数据
            fragment1.netData();
            fragment2.netData();
        }
    }
}
