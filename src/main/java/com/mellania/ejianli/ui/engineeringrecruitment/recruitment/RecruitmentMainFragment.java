package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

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
 * Hosts a tabbed pager of status lists. The argument "type" picks the tendering set when it is 1,
 * and the bidding set for any other value.
 */
public class RecruitmentMainFragment extends BaseFragment {
    private View view;
    private TabLayout tl_type;
    private ViewPager vp_content;
    private LinearLayout ll_content;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles =new ArrayList<>();
    private int type = 1;//1:招标 2：投标
    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_recruitment_main,0,R.id.ll_content);
        // This must run before the branch below, which reads type. If the "type" key is missing it
        // reads as 0, which takes the bidding branch.
        fetchIntent();
        bindViews();
        if (type == 1){
            inittendering();
        }else {
            initbidding();
        }
        // The listener is added after setLayoutStyle has already colored the first tab, so that
        // initial red comes from there and not from onTabSelected.
        bindListener();
        return view;

    }

    private void bindListener() {
        tl_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_content.setCurrentItem(tab.getPosition());
                // This assumes every tab has a custom view containing tv_name, which
                // setLayoutStyle gives to each tab.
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
 *招标fragment
 */
    private void inittendering() {
        // setLayoutStyle reads titles by tab position, so their order must match the order
        // fragments are added below.
        titles.add("未发布");
        titles.add("已发布");
        titles.add("已开标");
        titles.add("审核中");
        titles.add("已驳回");
        titles.add("已定标");

        TenderingFragment tenderingFragment1 = new TenderingFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 1);
        tenderingFragment1.setArguments(bundle1);

        TenderingFragment tenderingFragment3 = new TenderingFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 3);
        tenderingFragment3.setArguments(bundle3);

        TenderingFragment tenderingFragment4 = new TenderingFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status", 4);
        tenderingFragment4.setArguments(bundle4);

        TenderingFragment tenderingFragment5 = new TenderingFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putInt("status", 5);
        tenderingFragment5.setArguments(bundle5);

        TenderingFragment tenderingFragment6 = new TenderingFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putInt("status", 6);
        tenderingFragment6.setArguments(bundle6);

        TenderingFragment tenderingFragment7 = new TenderingFragment();
        Bundle bundle7 = new Bundle();
        bundle7.putInt("status", 7);
        tenderingFragment7.setArguments(bundle7);

        // Each page's status comes from this order: tab 0 "未发布" is status 1, tab 1 "已发布" is status
        // 3, and so on up to tab 5 "已定标" with status 7.
        fragments.add(tenderingFragment1);
        fragments.add(tenderingFragment3);
        fragments.add(tenderingFragment4);
        fragments.add(tenderingFragment5);
        fragments.add(tenderingFragment6);
        fragments.add(tenderingFragment7);

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        vp_content.setAdapter(adapter);
        // A limit of at least the page count minus one keeps all six pages alive, so switching
        // tabs does not rebuild them.
        vp_content.setOffscreenPageLimit(6);
        // Tabs are created from the adapter here. This must come after setAdapter and before
        // setLayoutStyle, whose getTabAt would otherwise return null.
        tl_type.setupWithViewPager(vp_content);
        tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Page 0 must be current before setLayoutStyle reads getCurrentItem to color the first
        // tab.
        vp_content.setCurrentItem(0);
        setLayoutStyle();


    }
    /**
     *投标fragment
     */
    private void initbidding() {
        titles.add("已发布");
        titles.add("已开标");
        titles.add("审核中");
        titles.add("已驳回");
        titles.add("已定标");

        // Same setup as the tendering set without "未发布", so tab 0 here is status 3.
        BiddingFragment tenderingFragment3 = new BiddingFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 3);
        tenderingFragment3.setArguments(bundle3);

        BiddingFragment tenderingFragment4 = new BiddingFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status", 4);
        tenderingFragment4.setArguments(bundle4);

        BiddingFragment tenderingFragment5 = new BiddingFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putInt("status", 5);
        tenderingFragment5.setArguments(bundle5);

        BiddingFragment tenderingFragment6 = new BiddingFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putInt("status", 6);
        tenderingFragment6.setArguments(bundle6);

        BiddingFragment tenderingFragment7 = new BiddingFragment();
        Bundle bundle7 = new Bundle();
        bundle7.putInt("status", 7);
        tenderingFragment7.setArguments(bundle7);

        fragments.add(tenderingFragment3);
        fragments.add(tenderingFragment4);
        fragments.add(tenderingFragment5);
        fragments.add(tenderingFragment6);
        fragments.add(tenderingFragment7);

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        vp_content.setAdapter(adapter);
        vp_content.setOffscreenPageLimit(5);
        tl_type.setupWithViewPager(vp_content);
        tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
        vp_content.setCurrentItem(0);
        setLayoutStyle();


    }
    /**
     * Gives each tab a custom view with its title. The current tab's name turns red and the others
     * keep the layout's color. Both sets here have more than four titles (6 and 5), so they get
     * tab_item_add.
     */
    private void setLayoutStyle() {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab itemTab = tl_type.getTabAt(i);
            if (titles.size()>4) {
                itemTab.setCustomView(R.layout.tab_item_add);

            }else {
                itemTab.setCustomView(R.layout.tab_item_add_two);
            }

            TextView tv_name = (TextView) itemTab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) itemTab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) itemTab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(titles.get(i));
            if (i == vp_content.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

        }
    }
    /**
     * Badge version of the tab setup. It keeps a tab's existing custom view, and with a null mBean
     * it leaves badge visibility as it was.
     */
    private void setLayoutStyle(final SafeInControlFragment.SafetyEnvir mBean) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab itemTab = tl_type.getTabAt(i);
            if (itemTab.getCustomView() == null) {

                itemTab.setCustomView(R.layout.item_hidden_trouble_num);

            }

            TextView tv_name = (TextView) itemTab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) itemTab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) itemTab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(titles.get(i));
            if (i == vp_content.getCurrentItem()) {
                tv_name.setSelected(true);
            }

            if (null != mBean) {
                int number = getNumber(titles.get(i), mBean);
                if (number > 0) {
                    rl_count.setVisibility(View.VISIBLE);
                    // The count text is capped, so for example 150 shows "99+".
                    if (number > 99) {
                        tv_count.setText("99+");
                    } else {
                        tv_count.setText(number + "");
                    }
                } else {
                    rl_count.setVisibility(View.GONE);
                }
            }


        }
    }

    private void bindViews() {
        tl_type = (TabLayout) view.findViewById(R.id.tl_type);
        vp_content = (ViewPager) view.findViewById(R.id.vp_content);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);


    }

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            // Returns the prebuilt instances. FragmentPagerAdapter calls this only when its
            // manager holds no fragment for the position, so a restored fragment is used instead.
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void fetchIntent() {
        Bundle bundle = getArguments();
        // Arguments must be set before the fragment is shown, otherwise this throws.
        type = bundle.getInt("type");
    }
    private int getNumber(String title, SafeInControlFragment.SafetyEnvir mBean) {
        // Only the title "未处理" maps to a count; every other title gives 0.
        if ("未处理".equals(title)) {
            return mBean.backlog;
        }
        return 0;
    }
}
