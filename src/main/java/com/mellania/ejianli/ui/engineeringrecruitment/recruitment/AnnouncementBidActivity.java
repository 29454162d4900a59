package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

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
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementBidActivity extends BaseActivity {
    private VpContentAdapter vpContentAdapter;
    private ImageView iv_back;
    private Button btn_now;
    private Button btn_out;
    private ViewPager view_pager;
    private LinearLayout ll_title;
    private TextView tv_title;
    private View view_top;//顶部在高版本的时候显示 预留出状态栏的位置
    private List<Fragment> fragments = new ArrayList<>();//Fragment集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_announcement_bid, R.id.ll_top, R.id.view_pager);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){ //判断是否是LOLLIPOP或更新版本
            // The status bar is made transparent from LOLLIPOP on, which is why bindView shows
            // view_top there to keep the content below the status bar.
            StatusBarUtil.setImgTransparent(this);
        }
        bindView();
        setListener();
        initDatas();
        initViewPager();
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_now = (Button) findViewById(R.id.btn_now);
        btn_out = (Button) findViewById(R.id.btn_out);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        view_top = findViewById(R.id.view_top);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){ //判断是否是LOLLIPOP或更新版本
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
    }


    private void initDatas() {
        // The starting state matches the pager's first page: btn_now selected in red, btn_out in
        // white.
        btn_now.setSelected(true);
        btn_now.setTextColor(getResources().getColor(R.color.font_red));
        btn_out.setSelected(false);
        btn_out.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Page 0 holds the "1" fragment and page 1 the "2" fragment. btn_now and btn_out switch to
        // these indices, so the order here must match onClick.
        AnnouncementBidFragment tenderNowFragment = new AnnouncementBidFragment("1");// 创建Fragment并且给它的数据
        AnnouncementBidFragment querenjiage = new AnnouncementBidFragment("2");
        fragments.add(tenderNowFragment);
        fragments.add(querenjiage);

        // The fragments list is filled before the adapter is attached, since getCount and getItem
        // read it directly.
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());// 实例化ViewPager的适配器
        view_pager.setAdapter(vpContentAdapter);// 给ViewPager设置适配器
        view_pager.setCurrentItem(0);// 设置ViewPager当前页
    }

    /**
     * 绑定监听
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        btn_now.setOnClickListener(this);
        btn_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:// 返回键
                finish();
                break;
            case R.id.btn_now:
                btn_now.setSelected(true);
                btn_now.setTextColor(getResources().getColor(R.color.font_red));
                btn_out.setSelected(false);
                btn_out.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(0);// 设置ViewPager切换到第一个页面
                break;
            case R.id.btn_out:
                btn_out.setSelected(true);
                btn_out.setTextColor(getResources().getColor(R.color.font_red));
                btn_now.setSelected(false);
                btn_now.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);// 设置ViewPager切换到第二个页面
                break;
        }

    }

    /**
     * ViewPager内容适配器
     */
    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // This returns the instances built in initViewPager rather than new ones, so each page
            // keeps the fragment created with its argument.
            return fragments.get(position);// 得到指定的Fragment对象
        }

        @Override
        public int getCount() {
            return fragments.size();// 得到Fragment对象的数目
        }

    }
}
