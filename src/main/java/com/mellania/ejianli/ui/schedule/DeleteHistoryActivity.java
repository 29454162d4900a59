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
 * 计划时间功能------已删除计划界面
 */

public class DeleteHistoryActivity extends BaseActivity {


    private LinearLayout ll_title;
    private Button btn_internal_control;
    private Button btn_share;
    private MainViewPager mvp_share_or_internal;
    private LinearLayout ll_back;

    private List<Fragment> fragments = new ArrayList<>();
    private View view_top;
    private String authority;
    private String file_type;
    private int mFileModule;
    private String mCurrentUserAuthority;
    private View mDelTitle;
    private View mLlTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews looks up views by id, and before the
        // status bar is changed.
        setViewLoad(R.layout.activity_delete_history, R.id.ll_top, R.id.mvp_share_or_internal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Order matters: initViewPager reads the intent fields and the two title views, so
        // fetchIntent and bindViews must run before it.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        initDatas();


    }

    /**
     * Starting state: the internal-control button is highlighted and page 0 is shown. This must
     * match the btn_internal_control branch in onClick.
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
        // Each tab button sets both buttons' selected state and text colour, then switches page.
        // Internal control shows page 0 and share shows page 1.
        switch (v.getId()) {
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

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        BaseFragment shareFragment = new ShareDeleteHistoryFragment();
        BaseFragment internalFragment = new ShareDeleteHistoryFragment();

        Bundle content = new Bundle();
        // Page 0 gets is_private "0" and page 1 gets "1". The fragment sends this value as a query
        // parameter.
        content.putString("is_private", "0");
        content.putString("authority",authority);
        content.putString("file_type",file_type);

        // Only in file module 2 is the alternate delete title shown instead of ll_title. Only page
        // 0 then gets file_module and currentuserauthority; page 1 never gets them.
        if(mFileModule==2){
            mDelTitle.setVisibility(View.VISIBLE);
            mLlTitle.setVisibility(View.GONE);
            content.putInt("file_module",mFileModule);
            content.putString("currentuserauthority",mCurrentUserAuthority);
        }



        shareFragment.setArguments(content);
        fragments.add(shareFragment);

        Bundle selfContent = new Bundle();
        selfContent.putString("is_private", "1");
        selfContent.putString("authority",authority);
        selfContent.putString("file_type",file_type);

        internalFragment.setArguments(selfContent);
        fragments.add(internalFragment);


        mvp_share_or_internal.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
        mvp_share_or_internal.setCurrentItem(0);
    }

    private void fetchIntent() {
         authority = getIntent().getStringExtra("authority");
        file_type= getIntent().getStringExtra("file_type");
        // Defaults to 0 when the extra is absent, so the module-2 branch needs an explicit
        // "file_module" of 2.
        mFileModule=getIntent().getIntExtra("file_module",0);

        mCurrentUserAuthority=getIntent().getStringExtra("currentuserauthority");


    }

    private void bindViews() {
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        btn_internal_control = (Button) findViewById(R.id.btn_internal_control);
        btn_share = (Button) findViewById(R.id.btn_share);
        mvp_share_or_internal = (MainViewPager) findViewById(R.id.mvp_share_or_internal);
        view_top = findViewById(R.id.view_top);
        // The top spacer is shown only on the API levels where onCreate makes the status bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        mDelTitle= findViewById(R.id.tv_title_del);

        // Uses the same id as ll_title, so both fields refer to one view.
        mLlTitle = findViewById(R.id.ll_title);

    }


    /**
     * Serves pages in the order they were added to fragments, so page indices follow the add order
     * in initViewPager.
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
}
