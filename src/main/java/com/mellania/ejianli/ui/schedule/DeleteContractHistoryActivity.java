package com.mellania.ejianli.ui.schedule;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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
 * 合约招采删除历史页面
 *
 */
public class DeleteContractHistoryActivity extends BaseActivity {

    private LinearLayout ll_title;
    private LinearLayout ll_back;
    private Button btn_internal_control;
    private Button btn_share;
    private MainViewPager mvp_share_or_internal;
    private List<Fragment> fragments = new ArrayList<>();
    private String authority;
    private String file_type;
    private View view_top;
    private int mFileModule;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_delete_history, R.id.ll_top, R.id.mvp_share_or_internal);
        // The transparent status bar and the view_top visibility in bindViews use the same API
        // check, so the two checks must change together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);//状态栏透明
        }
        // The intent must be read before the pager is built, because both page bundles copy
        // authority and mFileModule.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        initDatas();
    }

    /**
     * This starting state must match the btn_internal_control branch of onClick: internal selected
     * and red, share unselected and white, page 0.
     */
    private void initDatas() {
        btn_share.setSelected(false);
        btn_share.setTextColor(getResources().getColor(R.color.white));
        btn_internal_control.setSelected(true);
        btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));
        mvp_share_or_internal.setCurrentItem(0);
    }

    private void bindListener() {
        ll_back.setOnClickListener(this);
        btn_internal_control.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The selected button turns red and the other turns white. The page index is 0 for
        // internal and 1 for share, matching the order of the fragment list.
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_internal_control:
                btn_share.setSelected(false);
                btn_share.setTextColor(getResources().getColor(R.color.white));
                btn_internal_control.setSelected(true);
                btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));
                mvp_share_or_internal.setCurrentItem(0);
                break;
            case R.id.btn_share:
                btn_share.setSelected(true);
                btn_share.setTextColor(getResources().getColor(R.color.font_red));
                btn_internal_control.setSelected(false);
                btn_internal_control.setTextColor(getResources().getColor(R.color.white));
                mvp_share_or_internal.setCurrentItem(1);
                break;
        }
    }

    private void initViewPager() {
        BaseFragment fragmentInternal = new DeleteHistoryFragment();
        Bundle bundleInternal = new Bundle();
        bundleInternal.putString("type", "10");
        // Both pages use type "10" and differ only in is_private: "0" on page 0 and "1" on page 1.
        bundleInternal.putString("is_private", "0");//内控
        bundleInternal.putString("authority",authority);
        bundleInternal.putInt("file_module",mFileModule);//这个文档类型
        fragmentInternal.setArguments(bundleInternal);

        BaseFragment fragmentShare = new DeleteHistoryFragment();
        Bundle bundleShare = new Bundle();
        bundleShare.putString("type", "10");
        bundleShare.putString("is_private", "1");//分享
        bundleShare.putString("authority",authority);
        bundleShare.putInt("file_module",mFileModule);
        fragmentShare.setArguments(bundleShare);

        // The order of these adds fixes the page indexes that onClick and initDatas switch to.
        fragments.add(fragmentInternal);
        fragments.add(fragmentShare);
        mvp_share_or_internal.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
        mvp_share_or_internal.setCurrentItem(0);
    }

    /**
     * 适配器
     */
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

    private void fetchIntent() {
        authority = getIntent().getStringExtra("authority");
        file_type = getIntent().getStringExtra("file_type");
        // If file_module is not passed, it falls back to 0, and that value is handed to both
        // pages.
        mFileModule = getIntent().getIntExtra("file_module",0);//这个计划的类型
    }

    private void bindViews() {
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        btn_internal_control = (Button) findViewById(R.id.btn_internal_control);
        btn_share = (Button) findViewById(R.id.btn_share);
        mvp_share_or_internal = (MainViewPager) findViewById(R.id.mvp_share_or_internal);
        view_top = findViewById(R.id.view_top);
        // view_top is shown only where the status bar was made transparent in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else {
            view_top.setVisibility(View.GONE);
        }
    }


}
