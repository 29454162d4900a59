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
 * Hosts four ComparativeAnalysisListFragment pages in a MainViewPager, one per task status. The
 * children of ll_title act as tabs, and tab i always selects page i.
 */
public class ComparativeAllTaskFragment extends BaseFragment {
    private String analyze_id;
    private String type;
    private List<BaseFragment> fragments = new ArrayList<>();
    private LinearLayout ll_title;
    private MainViewPager mvp_schedule_task_list;
    private TextView tv_tobe_executed;
    private TextView tv_tobe_confirm;
    private TextView tv_has_confirmed;
    private View view;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_comparative_assigned, R.id.ll_title, R.id.mvp_schedule_task_list);
        // Arguments are read before the pages are built because each page copies analyze_id and
        // type. Views are bound before the pager and tab listeners use them.
        fetcIntent();
        bindViews();
        initViewPager();
        bindListener();
        initDatas();

        return view;
    }

    private void bindListener() {

        for (int i = 0; i < ll_title.getChildCount(); i++) {
            final int index = i;
            // Every child of ll_title is cast to TextView, so any other kind of child throws
            // ClassCastException.
            final TextView childAt = (TextView) ll_title.getChildAt(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int ti = 0; ti < ll_title.getChildCount(); ti++) {

                        TextView childAt = (TextView) ll_title.getChildAt(ti);

                        if (index == ti) {
                            childAt.setSelected(true);
                            childAt.setTextColor(getResources().getColor(R.color.font_red));
                            mvp_schedule_task_list.setCurrentItem(ti);
                        } else {
                            childAt.setSelected(false);
                            childAt.setTextColor(getResources().getColor(R.color.font_black));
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
        {
            BaseFragment f = new ComparativeAnalysisListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("analyze_id", analyze_id);
            // String concatenation turns a null type into the text "null" rather than leaving the
            // value out.
            bundle.putString("type", "" + type);
            // Page order is status 1, 2, 5, 4, so page index and status value differ: page 2 lists
            // status 5 and page 3 lists status 4.
            bundle.putInt("status", 1);
            f.setArguments(bundle);
            BaseFragment f1 = new ComparativeAnalysisListFragment();
            bundle = new Bundle();
            bundle.putString("analyze_id", analyze_id);
            bundle.putString("type", "" + type);
            bundle.putInt("status", 2);
            f1.setArguments(bundle);
            BaseFragment f2 = new ComparativeAnalysisListFragment();
            bundle = new Bundle();
            bundle.putString("analyze_id", analyze_id);
            bundle.putString("type", "" + type);
            bundle.putInt("status", 5);
            f2.setArguments(bundle);
            BaseFragment f3 = new ComparativeAnalysisListFragment();
            bundle = new Bundle();
            bundle.putString("analyze_id", analyze_id);
            bundle.putString("type", "" + type);
            bundle.putInt("status", 4);
            f3.setArguments(bundle);
            fragments.add(f);
            fragments.add(f1);
            fragments.add(f2);
            fragments.add(f3);
        }

        mvp_schedule_task_list.setAdapter(new VpContentAdapter(getChildFragmentManager()));
        mvp_schedule_task_list.setCurrentItem(0);
        // Marks the first tab the way a click on it would, since no click fires for the initial
        // page.
        ll_title.getChildAt(0).setSelected(true);
        ((TextView) ll_title.getChildAt(0)).setTextColor(getResources().getColor(R.color.font_red));


    }

    private void fetcIntent() {
        // Requires arguments carrying analyze_id and type. With no arguments bundle,
        // getArguments() returns null and this throws.
        analyze_id = getArguments().getString("analyze_id");
        type = getArguments().getString("type");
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

    class VpContentAdapter extends FragmentPagerAdapter {
        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
