package com.mellania.ejianli.ui.dailymanager.designreview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
 * 设计图审批
 */

public class DesignReviewActivity extends BaseActivity {

    /**
     * Pager with the "my" list at index 0 and the "all" list at index 1; the button handlers
     * depend on this order.
     */
    private MainViewPager mvp_share_or_internal;
    /**
     * 我的设计图审批
     */
    private Button btn_my;
    /**
     * 全部
     */
    private Button btn_all;
    private ImageView iv_more;

    /**
     * Filled once in initViewPager; the adapter reads positions straight from this list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_design_review, R.id.ll_top, R.id.mvp_share_or_internal);
        // The transparent status bar is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        bindViews();
        initViewPager();
        bindListener();
        initDatas();
        browseRecordAdd("94");
    }

    private void initDatas() {
        // Sets the starting button state to match page 0.
        setSelect(btn_my,btn_all);
        mvp_share_or_internal.setCurrentItem(0);
    }

    /**
     * The first button becomes selected and red, the second deselected and white; callers swap the
     * arguments to switch.
     */
    public void setSelect(Button my, Button all) {
        all.setSelected(false);
        all.setTextColor(getResources().getColor(R.color.white));
        my.setSelected(true);
        my.setTextColor(getResources().getColor(R.color.font_red));
    }

    private void bindListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.iv_add).setOnClickListener(this);

        btn_my.setOnClickListener(this);
        btn_all.setOnClickListener(this);
    }

    private void bindViews() {
        btn_my = (Button) findViewById(R.id.btn_my);
        btn_all = (Button) findViewById(R.id.btn_all);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        mvp_share_or_internal = (MainViewPager) findViewById(R.id.mvp_share_or_internal);

    }

    private void initViewPager() {
        DesignReviewFragment my = new DesignReviewFragment();
        Bundle bundle = new Bundle();
        // "all" is passed as text; the list fragment parses it with Integer.valueOf and sends it
        // as the "type" query. It must stay numeric: "0" for my, "1" for all.
        bundle.putString("all","0");
        my.setArguments(bundle);

        DesignReviewFragment all = new DesignReviewFragment();
        Bundle bundle_all = new Bundle();
        bundle_all.putString("all","1");
        all.setArguments(bundle_all);

        fragments.add(my);
        fragments.add(all);


        VpContentAdapter vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        mvp_share_or_internal.setAdapter(vpContentAdapter);
        // 设置ViewPager当前选中页
        mvp_share_or_internal.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_add:
                Intent intent = new Intent(DesignReviewActivity.this,CreateExamineAndApproveActivity.class);
                // No result is read back; the lists refetch in their own onResume when this page
                // returns.
                startActivity(intent);
                break;
            case R.id.btn_my:
                setSelect(btn_my,btn_all);
                mvp_share_or_internal.setCurrentItem(0);
                break;

            case R.id.btn_all:
                setSelect(btn_all,btn_my);
                mvp_share_or_internal.setCurrentItem(1);
                break;

        }
    }
    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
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
