package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jintai.safety.SafeInControlFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the main activity: a tab row of status lists over a child ViewPager. The "type"
 * argument picks which set of lists is built.
 */
public class SimpleRecruitmentMainFragment extends BaseFragment {

    private View view;
    private TabLayout tl_type;
    private ViewPager vp_content;
    private LinearLayout ll_content;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private boolean add;
    private int type = 1;

    @Override
    public View initView() {
        // 页面的状态处理
        view = createViewLoad(R.layout.fragment_recruitment_main, 0, R.id.ll_content);
        // Arguments are read before the tabs are built, because type picks the set and add is
        // forwarded to every list.
        fetchIntent();
        bindViews();
        // type 1 gives six SimpleTenderingFragment tabs. Any other value, including 0 when the key
        // is missing, gives five SimpleBiddingFragment tabs.
        if(type == 1){
            inittendering();
        }else{
            initbidding();
        }
        bindListener();
        return view;
    }

    private void bindListener() {
        // Selected tab text turns bg_red and unselected turns font_gray. This needs every tab to
        // already have a custom view containing tv_name, which setLayoutStyle provides.
        tl_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step when a tab is tapped rather than swiped.
                vp_content.setCurrentItem(tab.getPosition());
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * titles and fragments are filled in the same order, so titles[i] labels fragments[i]. The
     * status codes sent are 1, 3, 4, 5, 6 and 7; 2 is not used.
     */
    private void inittendering() {
        // 添加Tab
        titles.add("未发布");
        titles.add("已发布");
        titles.add("已开标");
        titles.add("审核中");
        titles.add("已驳回");
        titles.add("已定标");

        SimpleTenderingFragment tenderingFragment1 = new SimpleTenderingFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 1);// 未发布
        bundle1.putBoolean("add", add);
        tenderingFragment1.setArguments(bundle1);

        SimpleTenderingFragment tenderingFragment2 = new SimpleTenderingFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("status", 3);// 已发布
        bundle2.putBoolean("add", add);
        tenderingFragment2.setArguments(bundle2);

        SimpleTenderingFragment timFragment = new SimpleTenderingFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 4);// 已开标
        bundle3.putBoolean("add", add);
        timFragment.setArguments(bundle3);

        SimpleTenderingFragment inReviewFragment = new SimpleTenderingFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status", 5);// 审核中
        bundle4.putBoolean("add", add);
        inReviewFragment.setArguments(bundle4);

        SimpleTenderingFragment Fragment = new SimpleTenderingFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putInt("status", 6);// 已驳回
        bundle5.putBoolean("add", add);
        Fragment.setArguments(bundle5);

        SimpleTenderingFragment undoneFragment = new SimpleTenderingFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putInt("status", 7);// 已定标
        bundle6.putBoolean("add", add);
        undoneFragment.setArguments(bundle6);


        fragments.add(tenderingFragment1);
        fragments.add(tenderingFragment2);
        fragments.add(timFragment);
        fragments.add(inReviewFragment);
        fragments.add(Fragment);
        fragments.add(undoneFragment);

        // 设置适配器
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        vp_content.setAdapter(fragmentAdapter);
        // A limit of at least count minus one keeps every created page in memory, so switching
        // tabs does not rebuild the lists.
        vp_content.setOffscreenPageLimit(6);
        // setupWithViewPager recreates the tabs from the adapter. That is why setLayoutStyle must
        // run after it, or the custom views would be lost.
        tl_type.setupWithViewPager(vp_content);
        tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
        vp_content.setCurrentItem(0);
        setLayoutStyle();
    }

    /**
     * Same titles as the tendering set without "未发布". Status codes 3 to 7 line up one-to-one with
     * the five titles.
     */
    private void initbidding() {
        // 添加Tab
        titles.add("已发布");
        titles.add("已开标");
        titles.add("审核中");
        titles.add("已驳回");
        titles.add("已定标");

        SimpleBiddingFragment timFragment = new SimpleBiddingFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 3);// 已发布
        bundle3.putBoolean("add", add);
        timFragment.setArguments(bundle3);

        SimpleBiddingFragment inReviewFragment = new SimpleBiddingFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status", 4);// 已开标
        bundle4.putBoolean("add", add);
        inReviewFragment.setArguments(bundle4);

        SimpleBiddingFragment Fragment = new SimpleBiddingFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putInt("status", 5);// 审核中
        bundle5.putBoolean("add", add);
        Fragment.setArguments(bundle5);

        SimpleBiddingFragment undoneFragment = new SimpleBiddingFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putInt("status", 6);// 已驳回
        bundle6.putBoolean("add", add);
        undoneFragment.setArguments(bundle6);
        SimpleBiddingFragment undoneFragment2 = new SimpleBiddingFragment();
        Bundle bundle7 = new Bundle();
        bundle7.putInt("status", 7);// 已定标
        bundle7.putBoolean("add", add);
        undoneFragment2.setArguments(bundle7);


        fragments.add(timFragment);
        fragments.add(inReviewFragment);
        fragments.add(Fragment);
        fragments.add(undoneFragment);
        fragments.add(undoneFragment2);

        // 设置适配器
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        vp_content.setAdapter(fragmentAdapter);
        vp_content.setOffscreenPageLimit(5);
        tl_type.setupWithViewPager(vp_content);
        tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
        vp_content.setCurrentItem(0);
        setLayoutStyle();
    }

    /**
     * 设置Tab的自定义布局
     */
    private void setLayoutStyle() {
        // The loop runs over fragments but indexes titles, so the two lists must have equal
        // length. Both sets here have more than four titles, so tab_item_add is used.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tl_type.getTabAt(i);
            if (titles.size() > 4) {
                tab.setCustomView(R.layout.tab_item_add);
            } else {
                tab.setCustomView(R.layout.tab_item_add_two);
            }

            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(titles.get(i));
            // Only the initial tab is colored here. Later changes go through the tab listener.
            if (i == vp_content.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    /**
     * Variant with count badges. A custom view is inflated only if the tab has none. Counts above
     * 99 show "99+", and counts of 0 or less hide the badge. A null safetyEnvir leaves the badges
     * as they are.
     */
    private void setLayoutStyle(SafeInControlFragment.SafetyEnvir safetyEnvir) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tl_type.getTabAt(i);
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.item_hidden_trouble_num);
            }
            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(titles.get(i));
            if (i == vp_content.getCurrentItem()) {
                tv_name.setSelected(true);
            }
            if (safetyEnvir != null) {
                int count = getNumber(titles.get(i), safetyEnvir);
                if (count > 0) {
                    rl_count.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        tv_count.setText("99+");
                    } else {
                        tv_count.setText(count + "");
                    }
                } else {
                    rl_count.setVisibility(View.GONE);
                }
            }
        }
    }

    private int getNumber(String name, SafeInControlFragment.SafetyEnvir safetyEnvir) {
        // Only a title of exactly "未处理" maps to backlog. Every other title returns 0, which hides
        // its badge.
        if ("未处理".equals(name)) {
            return safetyEnvir.backlog;
        }
        return 0;
    }

    private void bindViews() {
        tl_type = (TabLayout) view.findViewById(R.id.tl_type);
        vp_content = (ViewPager) view.findViewById(R.id.vp_content);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
    }

    private void fetchIntent() {
        // Arguments must be set by the caller. A missing "type" reads as 0 and a missing "add" as
        // false.
        type = getArguments().getInt("type");
        add = getArguments().getBoolean("add");
    }

    class FragmentAdapter extends FragmentPagerAdapter
    {

        public FragmentAdapter(FragmentManager fm) {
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
