package com.mellania.ejianli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.fhys.FhysMainActivity;
import com.mellania.ejianli.ui.fhys.TaskAssignActivity;
import com.mellania.ejianli.ui.house.UtilHouse;
import com.mellania.ejianli.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of five task lists, one per assignment type, with a tab strip and an add button that
 * opens task assignment.
 */
public class FhysMyAssignFragment extends BaseFragment {

    private View view;
    private LinearLayout ll_tab;
    private LinearLayout ll_back;
    private ImageView iv_add;
    private ViewPager vp;
    private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    /**
     * Page i shows type typeArr[i]. The children of ll_tab must be in the same order, because a
     * tab's index is used as the pager index.
     */
    private int[] typeArr = new int[]{0, 1, 2, 3, 4};

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.fhys_my_assign, null);
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }

    private void initDatas() {
        for (int i = 0; i < typeArr.length; i++) {
            FhysTaskFragment f = new FhysTaskFragment();
            Bundle b = new Bundle();
            // tab_type 0 marks these lists as the assigning side. FhysTaskExcuteFragment passes 1
            // for the same FhysTaskFragment.
            b.putInt("tab_type", 0);
            b.putInt("type", typeArr[i]);
            f.setArguments(b);
            fragmentList.add(f);
        }
        // The pages are nested inside this fragment, so they use the child fragment manager.
        MyFragpagerAdapter adapter = new MyFragpagerAdapter(getChildFragmentManager());
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
    }

    private void bindViews() {
        ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
        vp = (ViewPager) view.findViewById(R.id.vp);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
    }

    private void bindListeners() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Each tab is a LinearLayout whose child 0 is the label and child 1 is the underline. The
        // casts below depend on that layout.
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            final int index = i;
            LinearLayout tabitem = (LinearLayout) ll_tab.getChildAt(i);
            tabitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(index);
                    highlightTab(index);
                }
            });
        }

        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the host to be FhysMainActivity; any other host throws
                // ClassCastException. The code is passed to isAssigner as a string.
                int authorization = ((FhysMainActivity) getActivity()).getAuthorization();

                if (UtilHouse.isAssigner(authorization + "")){
                    Intent intent = new Intent(context, TaskAssignActivity.class);
                    intent.putExtra("authorization", authorization);
                    activity.startActivity(intent);
                }else {
                    // Users who are not assigners get a toast and no navigation.
                    ToastUtils.shortgmsg(context,"没有权限分配");
                }

            }
        });
    }


    private void highlightTab(int index) {
        for (int j = 0; j < ll_tab.getChildCount(); j++) {
            LinearLayout tabitem = (LinearLayout) ll_tab.getChildAt(j);
            TextView tv = (TextView) tabitem.getChildAt(0);
            View line = tabitem.getChildAt(1);
            if (j == index) {
                tv.setTextColor(context.getResources().getColor(R.color.bg_red));
                line.setVisibility(View.VISIBLE);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.font_black));
                line.setVisibility(View.INVISIBLE);
            }
        }
    }

    class MyFragpagerAdapter extends FragmentPagerAdapter {

        public MyFragpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
