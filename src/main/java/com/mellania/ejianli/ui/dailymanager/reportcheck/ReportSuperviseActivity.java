package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one or two ReportSuperviseParentFragment pages. The page set depends on the current unit
 * and the stored user level.
 */
public class ReportSuperviseActivity extends BaseActivity {

    private MainViewPager view_pager;
    private View view_top;
    private ImageView iv_back;
    private Button btn_send;
    private Button btn_deal;
    private TextView tv_title;
    private LinearLayout ll_title;
    private String user_level;
    /**
     * Must be filled before the adapter is set, because getCount and getItem read this list
     * directly.
     */
    private List<ReportSuperviseParentFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_report_supervise, R.id.ll_top, R.id.view_pager);
        // The status bar is made transparent only on Lollipop and later. bindViews applies the
        // same API check to view_top, so the two stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initViewPager();
    }

    private void fetchIntent() {
        // Despite its name, this method reads the level from stored preferences, not from the
        // intent. The empty default matches none of the level checks below, so such users fall
        // into the last branch.
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
    }

    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.view_pager);

        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_deal = (Button) findViewById(R.id.btn_deal);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_deal.setOnClickListener(this);
    }

    private void initViewPager() {
        // Branch order matters. A unit that passes isCurrentUnitIsShigongfang with level 1, 2 or
        // 10 gets two pages before any other unit check is tried.
        if (Util.isCurrentUnitIsShigongfang(context)
                && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))) {
            ReportSuperviseParentFragment reportSuperviseFragment1 =
                    new ReportSuperviseParentFragment("1");
            ReportSuperviseParentFragment reportSuperviseFragment2 =
                    new ReportSuperviseParentFragment("2");
            // Page order must match the button handlers: btn_send shows item 0 (arg "1") and
            // btn_deal shows item 1 (arg "2").
            fragments.add(reportSuperviseFragment1);
            fragments.add(reportSuperviseFragment2);
            // The two-button title is shown only in this two-page case. Both single-page branches
            // show tv_title instead.
            ll_title.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            selectedButton(btn_send);
        } else if (Util.isCurrentUnitIsZhiJianZhan(context) ||
                Util.isCurrentUnitIsJianShe(context) ||
                (Util.isCurrentUnitIsJiafang(context)
                        && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level)))
                || (Util.isCurrentUnitIsJianli(context) && "2".equals(user_level))) {
            // These units and levels get only the page built with "2".
            ReportSuperviseParentFragment reportSuperviseFragment =
                    new ReportSuperviseParentFragment("2");
            fragments.add(reportSuperviseFragment);
            ll_title.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            // Everyone else, including users with no stored level, gets only the page built with
            // "1".
            ReportSuperviseParentFragment reportSuperviseFragment =
                    new ReportSuperviseParentFragment("1");
            fragments.add(reportSuperviseFragment);
            ll_title.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        }
        InspectionAdapter adapter = new InspectionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                selectedButton(btn_send);
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_deal:
                selectedButton(btn_deal);
                view_pager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Clears both buttons first, so exactly one button ends up selected and red.
     */
    private void selectedButton(Button button) {
        btn_send.setSelected(false);
        btn_deal.setSelected(false);
        btn_send.setTextColor(getResources().getColor(R.color.white));
        btn_deal.setTextColor(getResources().getColor(R.color.white));
        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.bg_red));
    }

    class InspectionAdapter extends FragmentPagerAdapter {

        public InspectionAdapter(FragmentManager fm) {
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
