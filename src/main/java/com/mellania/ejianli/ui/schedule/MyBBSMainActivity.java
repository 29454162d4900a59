package com.mellania.ejianli.ui.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A four-page "my" screen. Page 0 is an ICommentFragment; pages 1 to 3 are MyBbsMSgFragment with
 * type "1", "2" and "3". Each tab is a container, a text view and an underline view.
 */
public class MyBBSMainActivity extends BaseActivity {

    private LinearLayout ll_bbs_my_msg;
    private TextView tv_bbs_my_msg;
    private LinearLayout ll_bbs_my_publish;
    private TextView tv_bbs_my_publish;
    private LinearLayout ll_bbs_recent_browsing;
    private TextView tv_bbs_recent_browsing;
    private LinearLayout ll_bbs_my_collection;
    private TextView tv_bbs_my_collection;
    private MainViewPager mvp_my_bbs;
    private List<Fragment> fragments = new ArrayList<>();
    private View v_bbs_my_msg;
    private View v_bbs_my_publish;
    private View v_bbs_recent_browsing;
    private View v_bbs_my_collection;
    private String file_type;
    private String module_id;
    private int mFileModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_my_bbs_main);
        // Intent extras are read before the pages are built, because every page Bundle copies
        // them.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        initData();
    }

    private void initViewPager() {
        BaseFragment M1 = new ICommentFragment();
        Bundle mbundle1 = new Bundle();
        // String concatenation turns a missing extra into the text "null", so pages never receive
        // a null here.
        mbundle1.putString("file_type", file_type + "");
        mbundle1.putString("module_id", module_id + "");
        mbundle1.putInt("file_module", mFileModule);
        M1.setArguments(mbundle1);


        BaseFragment M2 = new MyBbsMSgFragment();
        Bundle mbundle2 = new Bundle();
        // Only this type string distinguishes pages 1 to 3.
        mbundle2.putString("type", "1");
        mbundle2.putString("file_type", file_type + "");
        mbundle2.putString("module_id", module_id + "");
        mbundle2.putInt("file_module", mFileModule);
        M2.setArguments(mbundle2);

        BaseFragment M3 = new MyBbsMSgFragment();
        Bundle mbundle3 = new Bundle();
        mbundle3.putString("type", "2");
        mbundle3.putString("file_type", file_type + "");
        mbundle3.putString("module_id", module_id + "");
        mbundle3.putInt("file_module", mFileModule);
        M3.setArguments(mbundle3);

        BaseFragment M4 = new MyBbsMSgFragment();
        Bundle mbundle4 = new Bundle();
        mbundle4.putString("type", "3");
        mbundle4.putString("file_type", file_type + "");
        mbundle4.putString("module_id", module_id + "");
        mbundle4.putInt("file_module", mFileModule);
        M4.setArguments(mbundle4);

        // The list order is the page index that onClick passes to setCurrentItem.
        fragments.add(M1);
        fragments.add(M2);
        fragments.add(M3);
        fragments.add(M4);
        mvp_my_bbs.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
        mvp_my_bbs.setCurrentItem(0);
        // Page 0's tab is highlighted by hand, because onClick only runs on a tap.
        tv_bbs_my_msg.setTextColor(getResources().getColor(R.color.font_red));
        v_bbs_my_msg.setBackgroundColor(getResources().getColor(R.color.font_red));
    }


    private void initData() {
        setBaseTitle("我的");
    }

    private void bindListener() {
        // Both the container and its text view are registered, and onClick handles them alike, so
        // a tap on either switches the page.
        ll_bbs_my_msg.setOnClickListener(this);
        ll_bbs_my_publish.setOnClickListener(this);
        ll_bbs_recent_browsing.setOnClickListener(this);
        ll_bbs_my_collection.setOnClickListener(this);
        tv_bbs_my_msg.setOnClickListener(this);
        tv_bbs_my_publish.setOnClickListener(this);
        tv_bbs_recent_browsing.setOnClickListener(this);
        tv_bbs_my_collection.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base activity still receives every click before the tab handling.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_bbs_my_msg:
            case R.id.tv_bbs_my_msg:
                // All four tabs are reset first, so only the chosen one stays red.
                clearTextSelect();
                tv_bbs_my_msg.setTextColor(getResources().getColor(R.color.font_red));
                v_bbs_my_msg.setBackgroundColor(getResources().getColor(R.color.font_red));
                mvp_my_bbs.setCurrentItem(0);
                break;
            case R.id.ll_bbs_my_publish:
            case R.id.tv_bbs_my_publish:
                clearTextSelect();
                tv_bbs_my_publish.setTextColor(getResources().getColor(R.color.font_red));
                v_bbs_my_publish.setBackgroundColor(getResources().getColor(R.color.font_red));
                mvp_my_bbs.setCurrentItem(1);
                break;
            case R.id.tv_bbs_recent_browsing:
            case R.id.ll_bbs_recent_browsing:
                clearTextSelect();
                tv_bbs_recent_browsing.setTextColor(getResources().getColor(R.color.font_red));
                v_bbs_recent_browsing.setBackgroundColor(getResources().getColor(R.color.font_red));
                mvp_my_bbs.setCurrentItem(2);
                break;
            case R.id.tv_bbs_my_collection:
            case R.id.ll_bbs_my_collection:
                clearTextSelect();
                tv_bbs_my_collection.setTextColor(getResources().getColor(R.color.font_red));
                v_bbs_my_collection.setBackgroundColor(getResources().getColor(R.color.font_red));
                mvp_my_bbs.setCurrentItem(3);
                break;
        }
    }

    /**
     * Unselected style: black text and a white underline on all four tabs.
     */
    private void clearTextSelect() {
        tv_bbs_my_msg.setTextColor(getResources().getColor(R.color.font_black));
        tv_bbs_my_publish.setTextColor(getResources().getColor(R.color.font_black));
        tv_bbs_recent_browsing.setTextColor(getResources().getColor(R.color.font_black));
        tv_bbs_my_collection.setTextColor(getResources().getColor(R.color.font_black));
        v_bbs_my_msg.setBackgroundColor(getResources().getColor(R.color.white));
        v_bbs_my_publish.setBackgroundColor(getResources().getColor(R.color.white));
        v_bbs_recent_browsing.setBackgroundColor(getResources().getColor(R.color.white));
        v_bbs_my_collection.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void bindViews() {
        ll_bbs_my_msg = (LinearLayout) findViewById(R.id.ll_bbs_my_msg);
        tv_bbs_my_msg = (TextView) findViewById(R.id.tv_bbs_my_msg);
        ll_bbs_my_publish = (LinearLayout) findViewById(R.id.ll_bbs_my_publish);
        tv_bbs_my_publish = (TextView) findViewById(R.id.tv_bbs_my_publish);
        ll_bbs_recent_browsing = (LinearLayout) findViewById(R.id.ll_bbs_recent_browsing);
        tv_bbs_recent_browsing = (TextView) findViewById(R.id.tv_bbs_recent_browsing);
        ll_bbs_my_collection = (LinearLayout) findViewById(R.id.ll_bbs_my_collection);
        tv_bbs_my_collection = (TextView) findViewById(R.id.tv_bbs_my_collection);
        mvp_my_bbs = (MainViewPager) findViewById(R.id.mvp_my_bbs);
        v_bbs_my_msg = findViewById(R.id.v_bbs_my_msg);
        v_bbs_my_publish = findViewById(R.id.v_bbs_my_publish);
        v_bbs_recent_browsing = findViewById(R.id.v_bbs_recent_browsing);
        v_bbs_my_collection = findViewById(R.id.v_bbs_my_collection);
    }

    private void fetchIntent() {
        file_type = getIntent().getStringExtra("file_type");
        module_id = getIntent().getStringExtra("module_id");
        // A missing extra defaults to 0.
        mFileModule = getIntent().getIntExtra("file_module", 0);
    }


    /**
     * Pages come straight from the fragments list, whose size of 4 sets the page count.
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
