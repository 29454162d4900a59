package com.mellania.ejianli.ui.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计界面
 */
public class StatisticsActivity extends BaseActivity {

    private ImageView iv_back;
    private TabLayout tab_layout;
    private MainViewPager vp_content;
    private List<Fragment> fragments = new ArrayList<>();
    private int type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_statistics, R.id.ll_content, R.id.vp_content);
        fetchIntent();
        bindView();
        initData();
        bindListner();

    }

    private void bindListner() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        Bundle bd = new Bundle();
        // The page index is passed as a string, "0" to "2", matching its place in fragments.
        Fragment f = new GongchengliangwanchenglvFragment();
        bd.putString("currentIndex", "0");
        f.setArguments(bd);
        fragments.add(f);

        Fragment f1 = new StatisticsFragment();
        Bundle bd1 = new Bundle();
        bd1.putString("currentIndex", "1");
        f1.setArguments(bd1);
        fragments.add(f1);

        Fragment f2 = new StatisticsFragment();
        Bundle bd2 = new Bundle();
        bd2.putString("currentIndex", "2");
        f2.setArguments(bd2);
        fragments.add(f2);

        adapter = new MyFragmentAdapter(getSupportFragmentManager());
        vp_content.setAdapter(adapter);
        // The limit equals the page count, so every page stays alive once created.
        vp_content.setOffscreenPageLimit(fragments.size());
        tab_layout.setupWithViewPager(vp_content);

        // Titles are set after setupWithViewPager, because that call builds one tab per adapter
        // page. getTabAt(2) needs all three fragments added first.
        tab_layout.getTabAt(0).setText("工程量完成率");
        tab_layout.getTabAt(1).setText("不合格检查项");
        tab_layout.getTabAt(2).setText("单项工程完成率");


        // The tabs are hidden, so only the type extra decides which page is shown.
        tab_layout.setVisibility(View.GONE);
        // Type 0 and 1 both open page 0, type 2 opens page 2, and type 3 opens page 1. Any other
        // value leaves the pager on its first page.
        if(type == 0){
            vp_content.setCurrentItem(0);
        }else if(type == 1){
            vp_content.setCurrentItem(0);
        }else if(type == 2){
            vp_content.setCurrentItem(2);
        }else if(type == 3){
            vp_content.setCurrentItem(1);
        }
    }

    private void bindView() {
        iv_back = findViewById(R.id.iv_back);
        tab_layout = findViewById(R.id.tab_layout);
        vp_content = findViewById(R.id.vp_content);

    }

    private void fetchIntent() {
        type = getIntent().getIntExtra("type", 0);

    }

    private MyFragmentAdapter adapter ;
    /**
     * 适配器
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {
        MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The same prebuilt instances are returned each time, in list order.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }
}
