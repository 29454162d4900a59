package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.Util;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题回复
 */

public class SimpleReplyToAnswerFragment extends BaseFragment {
    private View view;
    private TabLayout tl_type;
    private ViewPager vp_content;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String tendering_inquiry_id;
    private String unit_id;
    private View v_title;
    private TextView tv_unit_name;
    private LinearLayout ll_title;
    private LinearLayout ll_content;
    private String type;
    private String dytjjz_time;
    private String dyjz_time;
    private List<GetInquiry.Unit> unitList;
    private String insert_user;

    @Override
    public View initView() {
        // Arguments are read first and views bound next, because initViewPager needs both the
        // argument fields and the bound views.
        view = createViewLoad(R.layout.fragment_simple_reply_to_answer, R.id.ll_title, R.id.ll_content);
        fetchIntent();
        bindViews();
        initViewPager();
        return view;
    }

    /**
     * Asks every page to reload. The pages are the same instances the adapter serves.
     */
    public void refresh() {
        for (int i = 0; i < fragments.size(); i++) {
            // Every page built in initViewPager is a SimpleAnsweringQuestionFragment, so adding
            // any other fragment type to fragments makes this cast throw ClassCastException.
            // Before initView runs, the list is empty and nothing is refreshed.
            SimpleAnsweringQuestionFragment choseUnitFragment = (SimpleAnsweringQuestionFragment) fragments.get(i);
            choseUnitFragment.refresh();
        }
    }

    private void initViewPager() {
        // The local unit matching unit_id gets the purchaser layouts below. Every other unit gets
        // the supplier layouts in the else branch.
        if (Util.getLocalUnitId(context).equals(unit_id)) {//是采购方
            if ("1".equals(type)) {
                ll_title.setVisibility(View.GONE);
                v_title.setVisibility(View.GONE);
                tl_type.setVisibility(View.GONE);
                // The tab strip is hidden, so the single page gets an empty title. titles still
                // needs one entry per page because getPageTitle indexes it by position.
                titles.add("");
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment = new SimpleAnsweringQuestionFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("status", 0);
                bundle1.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle1.putString("unit_id", unit_id);
                bundle1.putString("insert_user", insert_user);
                bundle1.putString("dytjjz_time", dytjjz_time);
                bundle1.putString("dyjz_time", dyjz_time);
                bundle1.putString("type", type);

                simpleAnsweringQuestionFragment.setArguments(bundle1);
                fragments.add(simpleAnsweringQuestionFragment);
                FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
                vp_content.setAdapter(fragmentAdapter);
                vp_content.setOffscreenPageLimit(1);
                // setupWithViewPager rebuilds the tabs from the adapter's page titles, so it must
                // come after setAdapter.
                tl_type.setupWithViewPager(vp_content);
                tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
                vp_content.setCurrentItem(0);
            } else {
                ll_title.setVisibility(View.GONE);
                v_title.setVisibility(View.GONE);
                titles.add("全部");
                titles.add("编辑中");
                titles.add("未处理");
                titles.add("已关闭");
                titles.add("已处理");
                titles.add("待审核");
                titles.add("被驳回");
                titles.add("已回复");
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment = new SimpleAnsweringQuestionFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("status", 0);
                bundle1.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle1.putString("unit_id", unit_id);
                bundle1.putString("insert_user", insert_user);
                bundle1.putString("dytjjz_time", dytjjz_time);
                bundle1.putString("dyjz_time", dyjz_time);
                bundle1.putString("type", type);

                simpleAnsweringQuestionFragment.setArguments(bundle1);
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment2 = new SimpleAnsweringQuestionFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("status", -1);
                bundle2.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle2.putString("unit_id", unit_id);
                bundle2.putString("insert_user", insert_user);
                bundle2.putString("dytjjz_time", dytjjz_time);
                bundle2.putString("dyjz_time", dyjz_time);
                bundle2.putString("type", type);

                simpleAnsweringQuestionFragment2.setArguments(bundle2);
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment3 = new SimpleAnsweringQuestionFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("status", 1);
                bundle3.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle3.putString("unit_id", unit_id);
                bundle3.putString("insert_user", insert_user);
                bundle3.putString("dytjjz_time", dytjjz_time);
                bundle3.putString("dyjz_time", dyjz_time);
                bundle3.putString("type", type);

                simpleAnsweringQuestionFragment3.setArguments(bundle3);
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment4 = new SimpleAnsweringQuestionFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putInt("status", 2);
                bundle4.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle4.putString("unit_id", unit_id);
                bundle4.putString("insert_user", insert_user);
                bundle4.putString("dytjjz_time", dytjjz_time);
                bundle4.putString("dyjz_time", dyjz_time);
                bundle4.putString("type", type);

                simpleAnsweringQuestionFragment4.setArguments(bundle4);
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment5 = new SimpleAnsweringQuestionFragment();
                Bundle bundle5 = new Bundle();
                bundle5.putInt("status", 3);
                bundle5.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle5.putString("unit_id", unit_id);
                bundle5.putString("insert_user", insert_user);
                bundle5.putString("dytjjz_time", dytjjz_time);
                bundle5.putString("dyjz_time", dyjz_time);
                bundle5.putString("type", type);

                simpleAnsweringQuestionFragment5.setArguments(bundle5);
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment6 = new SimpleAnsweringQuestionFragment();
                Bundle bundle6 = new Bundle();
                bundle6.putInt("status", 4);
                bundle6.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle6.putString("unit_id", unit_id);
                bundle6.putString("insert_user", insert_user);
                bundle6.putString("dytjjz_time", dytjjz_time);
                bundle6.putString("dyjz_time", dyjz_time);
                bundle6.putString("type", type);

                simpleAnsweringQuestionFragment6.setArguments(bundle6);
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment7 = new SimpleAnsweringQuestionFragment();
                Bundle bundle7 = new Bundle();
                bundle7.putInt("status", 5);
                bundle7.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle7.putString("unit_id", unit_id);
                bundle7.putString("insert_user", insert_user);
                bundle7.putString("dytjjz_time", dytjjz_time);
                bundle7.putString("dyjz_time", dyjz_time);
                bundle7.putString("type", type);

                simpleAnsweringQuestionFragment7.setArguments(bundle7);
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment8 = new SimpleAnsweringQuestionFragment();
                Bundle bundle8 = new Bundle();
                bundle8.putInt("status", 6);
                bundle8.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle8.putString("unit_id", unit_id);
                bundle8.putString("insert_user", insert_user);
                bundle8.putString("dytjjz_time", dytjjz_time);
                bundle8.putString("dyjz_time", dyjz_time);
                bundle8.putString("type", type);

                simpleAnsweringQuestionFragment8.setArguments(bundle8);
                // Pages are added in the same order as titles, which pairs each tab with a status:
                // 全部 0, 编辑中 -1, 未处理 1, 已关闭 2, 已处理 3, 待审核 4, 被驳回 5, 已回复 6. Reordering either list
                // alone puts the wrong label on a page.
                fragments.add(simpleAnsweringQuestionFragment);
                fragments.add(simpleAnsweringQuestionFragment2);
                fragments.add(simpleAnsweringQuestionFragment3);
                fragments.add(simpleAnsweringQuestionFragment4);
                fragments.add(simpleAnsweringQuestionFragment5);
                fragments.add(simpleAnsweringQuestionFragment6);
                fragments.add(simpleAnsweringQuestionFragment7);
                fragments.add(simpleAnsweringQuestionFragment8);
                FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
                vp_content.setAdapter(fragmentAdapter);
                // Any page is at most seven positions from another, so a limit of 8 creates all
                // eight pages at once. None of them is torn down when tabs switch.
                vp_content.setOffscreenPageLimit(8);
                tl_type.setupWithViewPager(vp_content);
                tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
                vp_content.setCurrentItem(0);
            }
        } else {//是被采购方
            if ("1".equals(type)) {
                ll_title.setVisibility(View.GONE);
                v_title.setVisibility(View.GONE);
                titles.add("编辑中");
                titles.add("已提交");
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment = new SimpleAnsweringQuestionFragment();
                Bundle bundle1 = new Bundle();
                // Supplier pages are given no insert_user, unlike every purchaser page.
                bundle1.putInt("status", -1);
                bundle1.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle1.putString("unit_id", unit_id);
                bundle1.putString("dytjjz_time", dytjjz_time);
                bundle1.putString("dyjz_time", dyjz_time);
                bundle1.putString("type", type);

                simpleAnsweringQuestionFragment.setArguments(bundle1);
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment2 = new SimpleAnsweringQuestionFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("status", 1);
                bundle2.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle2.putString("unit_id", unit_id);
                bundle2.putString("dytjjz_time", dytjjz_time);
                bundle2.putString("dyjz_time", dyjz_time);
                bundle2.putString("type", type);

                simpleAnsweringQuestionFragment2.setArguments(bundle2);
                fragments.add(simpleAnsweringQuestionFragment);
                fragments.add(simpleAnsweringQuestionFragment2);
                FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
                vp_content.setAdapter(fragmentAdapter);
                // A limit of 2 covers the only other page, so both pages are created together.
                vp_content.setOffscreenPageLimit(2);
                tl_type.setupWithViewPager(vp_content);
                // Fixed mode spreads the two tabs across the full width. The eight-tab purchaser
                // layout uses scrollable mode instead.
                tl_type.setTabMode(TabLayout.MODE_FIXED);
                vp_content.setCurrentItem(0);
            }else{
                ll_title.setVisibility(View.GONE);
                v_title.setVisibility(View.GONE);
                tl_type.setVisibility(View.GONE);
                titles.add("");
                SimpleAnsweringQuestionFragment simpleAnsweringQuestionFragment = new SimpleAnsweringQuestionFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("status", 0);
                bundle1.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle1.putString("unit_id", unit_id);
                bundle1.putString("dytjjz_time", dytjjz_time);
                bundle1.putString("dyjz_time", dyjz_time);
                bundle1.putString("type", type);

                simpleAnsweringQuestionFragment.setArguments(bundle1);
                fragments.add(simpleAnsweringQuestionFragment);
                FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
                vp_content.setAdapter(fragmentAdapter);
                vp_content.setOffscreenPageLimit(1);
                tl_type.setupWithViewPager(vp_content);
                tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
                vp_content.setCurrentItem(0);
            }
        }
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + vp_content.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }

    }

    private void fetchIntent() {
        // Arguments must be set on this fragment before initView. A key that is absent leaves its
        // field null, and that null is passed on to every page's bundle.
        Bundle bundle = getArguments();
        tendering_inquiry_id = bundle.getString("tendering_inquiry_id");
        unit_id = bundle.getString("unit_id");
        type = bundle.getString("type");
        dytjjz_time = bundle.getString("dytjjz_time");
        dyjz_time = bundle.getString("dyjz_time");
        unitList = (List<GetInquiry.Unit>) bundle.getSerializable("units");
        insert_user = bundle.getString("insert_user");
    }

    private void bindViews() {
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        v_title = view.findViewById(R.id.v_title);
        tl_type = (TabLayout) view.findViewById(R.id.tl_type);
        vp_content = (ViewPager) view.findViewById(R.id.vp_content);
    }

    /**
     * The adapter serves the fragment instances held in fragments rather than creating new ones.
     * The page count comes from fragments, so titles must hold at least as many entries, or
     * getPageTitle throws IndexOutOfBoundsException.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
