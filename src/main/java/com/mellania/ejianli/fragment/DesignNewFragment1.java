package com.mellania.ejianli.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab screen: a task page and a depend page held in a MainViewPager, switched by the two text
 * tabs.
 */
public class DesignNewFragment1 extends BaseFragment {
    private View view;
    private TextView tv_task;
    private TextView tv_depend;
    private MainViewPager view_pager;
    private ArrayList<Fragment> list;

    @Override
    public View initView() {
        view = View.inflate(context, R.layout.design_fragment2, null);
        bindViews();
        return view;
    }

    private void bindViews() {
        view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
        tv_task = (TextView) view.findViewById(R.id.tv_task);
        tv_depend = (TextView) view.findViewById(R.id.tv_depend);
    }

    @Override
    public void initData() {
        super.initData();

        // Page order matters. Index 0 is the task page and index 1 the depend page, matching the
        // indices used in onClick.
        list = new ArrayList<Fragment>();
        DesignChangeTaskFragment designChangeTaskFragment = new DesignChangeTaskFragment(context);
        DesignChangeDependFragment designChangeDependFragment = new DesignChangeDependFragment(context);
        list.add(designChangeTaskFragment);
        list.add(designChangeDependFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        view_pager.setAdapter(new ChangeFragmentPagerAdapter(getChildFragmentManager(), list));
        view_pager.setCurrentItem(0);
        selectedButton(tv_task);
        tv_task.setOnClickListener(this);
        tv_depend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs first, then the tab switch.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_task) {
            selectedButton(tv_task);
            view_pager.setCurrentItem(0);
        } else if (id == R.id.tv_depend) {
            selectedButton(tv_depend);
            view_pager.setCurrentItem(1);
        }
    }

    class ChangeFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list;

        public ChangeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ChangeFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            // The cast requires an ArrayList. Any other List implementation throws
            // ClassCastException here.
            this.list = (ArrayList<Fragment>) list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    /**
     * Both tabs are reset to black text, then the chosen one is marked selected and coloured red.
     */
    private void selectedButton(TextView textView) {
        tv_task.setTextColor(getResources().getColor(R.color.font_black));
        tv_depend.setTextColor(getResources().getColor(R.color.font_black));
        textView.setSelected(true);
        textView.setTextColor(getResources().getColor(R.color.font_red));
    }

}
