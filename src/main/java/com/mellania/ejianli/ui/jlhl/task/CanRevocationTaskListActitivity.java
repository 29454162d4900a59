package com.mellania.ejianli.ui.jlhl.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.ZongjianRevocationTaskFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可撤销任务列表页面
 *
 */
public class CanRevocationTaskListActitivity extends BaseActivity {

    private RelativeLayout rl_back;
    private LinearLayout ll_tab;
    private MainViewPager vp;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LinearLayout ll_head;
    private String projectId;

    /**
     * bindViews must run first, because bindListeners and initDatas both read ll_tab and vp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_can_revocation_task_list, R.id.ll_head, R.id.vp);
        bindViews();
        bindListeners();
        initDatas();
    }

    private void bindViews() {
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private void initDatas() {
        // A missing project_id is passed to each fragment as an empty string.
        projectId = SpUtils.getInstance(context).getString("project_id", "");
        // There is one fragment per tab child, so tab index i always maps to pager page i. The
        // first tab asks for code_attr_id "1" and every later tab for "3".
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            ZongjianRevocationTaskFragment fg = new ZongjianRevocationTaskFragment();
            Bundle bundle = new Bundle();
            if (i == 0) {
                bundle.putString("code_attr_id", "1");
            } else {
                bundle.putString("code_attr_id", "3");
            }
            bundle.putString("projectId", projectId);
            fg.setArguments(bundle);
            fragmentList.add(fg);
        }
        vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vp.setCurrentItem(0);
    }

    /**
     * FragmentPagerAdapter keeps created pages in the FragmentManager and calls getItem only for
     * pages it does not yet hold; here every page is built up front.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    private void bindListeners() {
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            // The index is copied to a final local so each listener keeps its own tab index.
            final int index = i;
            LinearLayout ll_item = (LinearLayout) ll_tab.getChildAt(i);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(index);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        LinearLayout ll_item = (LinearLayout) ll_tab.getChildAt(i);
                        // Each tab must hold a TextView as child 0 and an indicator view as child
                        // 1, or these casts and lookups fail.
                        TextView tv = (TextView) ll_item.getChildAt(0);
                        View view = ll_item.getChildAt(1);
                        if (i == index) {
                            tv.setTextColor(context.getResources().getColor(R.color.bg_red));
                            view.setVisibility(View.VISIBLE);
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.font_black));
                            // INVISIBLE rather than GONE keeps the indicator's space, so the tabs
                            // do not shift.
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
