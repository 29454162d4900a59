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
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划 已执行
 */
public class ComparativeExecutedFragment extends BaseFragment {

    private String analyze_id;
    private String type;
    private View view;
    private LinearLayout ll_title;
    private TextView tv_tobe_executed;
    private TextView tv_tobe_confirm;
    private TextView tv_has_confirmed;
    private MainViewPager mvp_schedule_task_list;
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public View initView() {
        // Setup order matters: arguments must be read before the pages are built, and views must
        // be bound before the pager and the tab listeners use them.
        view = createViewLoad(R.layout.fragment_comparative_executed, R.id.ll_title, R.id.mvp_schedule_task_list);
        fetcIntent();
        bindViews();
        initViewPager();
        bindListener();
        initDatas();
        return view;
    }

    private void bindListener() {
        // Every child of ll_title is cast to TextView. Child index i selects pager page i, so the
        // title row must hold only TextViews, in the same order as the pages.
        for (int i = 0; i < ll_title.getChildCount(); i++) {
            // Copying the loop variable into a local gives each listener its own tab position to
            // capture.
            int index = i;
            TextView tv_title = (TextView) ll_title.getChildAt(i);
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped tab is selected and red. All the other tabs are reset to
                    // black, so exactly one tab stays highlighted.
                    for (int j = 0; j < ll_title.getChildCount(); j++) {
                        TextView tv_temp = (TextView) ll_title.getChildAt(j);
                        if (index == j) {
                            tv_temp.setSelected(true);
                            tv_temp.setTextColor(getResources().getColor(R.color.font_red));
                            mvp_schedule_task_list.setCurrentItem(j);
                        } else {
                            tv_temp.setSelected(false);
                            tv_temp.setTextColor(getResources().getColor(R.color.font_black));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    private void initViewPager() {
        BaseFragment fragment = new ComparativeAnalysisListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("analyze_id", analyze_id);
        // If type was not passed, the concatenation makes this the text "null" rather than a null
        // value.
        bundle.putString("type", "" + type);
        // The four pages share analyze_id and type and differ only in status: 1, 3, 6 and 9, in
        // that order.
        bundle.putInt("status", 1);
        fragment.setArguments(bundle);

        BaseFragment fragment2 = new ComparativeAnalysisListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("analyze_id", analyze_id);
        bundle2.putString("type", "" + type);
        bundle2.putInt("status", 3);
        fragment2.setArguments(bundle2);

        BaseFragment fragment3 = new ComparativeAnalysisListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("analyze_id", analyze_id);
        bundle3.putString("type", "" + type);
        bundle3.putInt("status", 6);
        fragment3.setArguments(bundle3);

        BaseFragment fragment4 = new ComparativeAnalysisListFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("analyze_id", analyze_id);
        bundle4.putString("type", "" + type);
        bundle4.putInt("status", 9);
        fragment4.setArguments(bundle4);

        // The order of these adds sets the page positions 0 to 3, which the title child indexes
        // rely on.
        fragments.add(fragment);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        mvp_schedule_task_list.setAdapter(new VpContentAdapter(getChildFragmentManager()));
        mvp_schedule_task_list.setCurrentItem(0);
        // This starting state matches what tapping the first title would produce.
        ll_title.getChildAt(0).setSelected(true);
        TextView tv_title = (TextView) ll_title.getChildAt(0);
        tv_title.setTextColor(getResources().getColor(R.color.font_red));
    }

    private void fetcIntent() {
        // The fragment must be created with arguments, or this call fails on null.
        analyze_id = getArguments().getString("analyze_id");
        type = getArguments().getString("type");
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

    private void bindViews() {
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_tobe_executed = (TextView) view.findViewById(R.id.tv_tobe_executed);
        tv_tobe_confirm = (TextView) view.findViewById(R.id.tv_tobe_confirm);
        tv_has_confirmed = (TextView) view.findViewById(R.id.tv_has_confirmed);
        mvp_schedule_task_list = (MainViewPager) view.findViewById(R.id.mvp_schedule_task_list);
    }

    private void initDatas() {

    }

}
