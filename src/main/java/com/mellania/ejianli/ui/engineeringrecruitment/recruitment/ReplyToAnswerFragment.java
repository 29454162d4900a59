package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetTendering;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the question-and-answer lists for one tendering. Each page is an AnsweringQuestionFragment
 * that gets a fixed status code in its arguments.
 */
public class ReplyToAnswerFragment extends BaseFragment {

    private View view;

    private LinearLayout ll_content;
    private LinearLayout ll_title;
    private TextView tv_unit_name;
    private View v_title;
    private TabLayout tl_type;
    private ViewPager vp_content;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();
    private String tendering_id;
    private String unit_id;
    private String dytjjz_time;
    private String dyjz_time;
    private String type;
    private String insert_user;
    private List<GetTendering.Unit> unitList;

    @Override
    public View initView() {
        // Arguments must be read before initViewPager, because its branches depend on unit_id,
        // type and unitList. The views must be bound before it too.
        view = createViewLoad(R.layout.fragment_reply_to_answer, R.id.ll_title, R.id.ll_content);
        fetchIntent();
        bindViews();
        initViewPager();
        return view;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Every page must be an AnsweringQuestionFragment, or this cast throws.
        for (int i = 0; i < fragments.size(); i++) {
            AnsweringQuestionFragment fragment = (AnsweringQuestionFragment) fragments.get(i);
            fragment.refresh();
        }
    }

    /**
     * Picks the tab layout. Own unit with type "1" gets one page with status 0. Own unit with any
     * other type gets eight status tabs. A bidder with type "1" gets two tabs. Everyone else gets
     * a single page with status 0.
     */
    private void initViewPager() {
        // If unit_id is null, equals returns false and the viewer is treated as outside the unit.
        if (Util.getLocalUnitId(context).equals(unit_id)) {// 本单位
            if ("1".equals(type)) {
                ll_title.setVisibility(View.GONE);
                v_title.setVisibility(View.GONE);
                tl_type.setVisibility(View.GONE);
                // An empty title keeps titles and fragments the same length, because getPageTitle
                // reads titles by position. The tab strip is hidden here, so the title is never
                // shown.
                titles.add("");
                AnsweringQuestionFragment fragment = new AnsweringQuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("status", 0);
                bundle.putString("tendering_id", tendering_id);
                bundle.putString("unit_id", unit_id);
                bundle.putString("insert_user", insert_user);
                bundle.putString("dytjjz_time", dytjjz_time);
                bundle.putString("dyjz_time", dyjz_time);
                bundle.putString("type", type);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
                vp_content.setAdapter(adapter);
                // With only one page, a limit of 1 already keeps every page created.
                vp_content.setOffscreenPageLimit(1);
                tl_type.setupWithViewPager(vp_content);
                tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
                vp_content.setCurrentItem(0);
            } else {
                ll_title.setVisibility(View.GONE);
                v_title.setVisibility(View.GONE);
                // Tab order maps to status codes: 全部 0, 编辑中 -1, 未处理 1, 已关闭 2, 已处理 3, 待审核 4, 被驳回 5,
                // 已回复 6. Titles and fragments must be added in the same order.
                titles.add("全部");
                titles.add("编辑中");
                titles.add("未处理");
                titles.add("已关闭");
                titles.add("已处理");
                titles.add("待审核");
                titles.add("被驳回");
                titles.add("已回复");
                AnsweringQuestionFragment fragment = new AnsweringQuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("status", 0);
                bundle.putString("tendering_id", tendering_id);
                bundle.putString("unit_id", unit_id);
                bundle.putString("insert_user", insert_user);
                bundle.putString("dytjjz_time", dytjjz_time);
                bundle.putString("dyjz_time", dyjz_time);
                bundle.putString("type", type);
                fragment.setArguments(bundle);
                AnsweringQuestionFragment fragment1 = new AnsweringQuestionFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("status", -1);
                bundle1.putString("tendering_id", tendering_id);
                bundle1.putString("unit_id", unit_id);
                bundle1.putString("insert_user", insert_user);
                bundle1.putString("dytjjz_time", dytjjz_time);
                bundle1.putString("dyjz_time", dyjz_time);
                bundle1.putString("type", type);
                fragment1.setArguments(bundle1);
                AnsweringQuestionFragment fragment2 = new AnsweringQuestionFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("status", 1);
                bundle2.putString("tendering_id", tendering_id);
                bundle2.putString("unit_id", unit_id);
                bundle2.putString("insert_user", insert_user);
                bundle2.putString("dytjjz_time", dytjjz_time);
                bundle2.putString("dyjz_time", dyjz_time);
                bundle2.putString("type", type);
                fragment2.setArguments(bundle2);
                AnsweringQuestionFragment fragment3 = new AnsweringQuestionFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("status", 2);
                bundle3.putString("tendering_id", tendering_id);
                bundle3.putString("unit_id", unit_id);
                bundle3.putString("insert_user", insert_user);
                bundle3.putString("dytjjz_time", dytjjz_time);
                bundle3.putString("dyjz_time", dyjz_time);
                bundle3.putString("type", type);
                fragment3.setArguments(bundle3);
                AnsweringQuestionFragment fragment4 = new AnsweringQuestionFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putInt("status", 3);
                bundle4.putString("tendering_id", tendering_id);
                bundle4.putString("unit_id", unit_id);
                bundle4.putString("insert_user", insert_user);
                bundle4.putString("dytjjz_time", dytjjz_time);
                bundle4.putString("dyjz_time", dyjz_time);
                bundle4.putString("type", type);
                fragment4.setArguments(bundle4);
                AnsweringQuestionFragment fragment5 = new AnsweringQuestionFragment();
                Bundle bundle5 = new Bundle();
                bundle5.putInt("status", 4);
                bundle5.putString("tendering_id", tendering_id);
                bundle5.putString("unit_id", unit_id);
                bundle5.putString("insert_user", insert_user);
                bundle5.putString("dytjjz_time", dytjjz_time);
                bundle5.putString("dyjz_time", dyjz_time);
                bundle5.putString("type", type);
                fragment5.setArguments(bundle5);
                AnsweringQuestionFragment fragment6 = new AnsweringQuestionFragment();
                Bundle bundle6 = new Bundle();
                bundle6.putInt("status", 5);
                bundle6.putString("tendering_id", tendering_id);
                bundle6.putString("unit_id", unit_id);
                bundle6.putString("insert_user", insert_user);
                bundle6.putString("dytjjz_time", dytjjz_time);
                bundle6.putString("dyjz_time", dyjz_time);
                bundle6.putString("type", type);
                fragment6.setArguments(bundle6);
                AnsweringQuestionFragment fragment7 = new AnsweringQuestionFragment();
                Bundle bundle7 = new Bundle();
                bundle7.putInt("status", 6);
                bundle7.putString("tendering_id", tendering_id);
                bundle7.putString("unit_id", unit_id);
                bundle7.putString("insert_user", insert_user);
                bundle7.putString("dytjjz_time", dytjjz_time);
                bundle7.putString("dyjz_time", dyjz_time);
                bundle7.putString("type", type);
                fragment7.setArguments(bundle7);
                // This order must match the titles added above. Otherwise a tab shows the list for
                // another status.
                fragments.add(fragment);
                fragments.add(fragment1);
                fragments.add(fragment2);
                fragments.add(fragment3);
                fragments.add(fragment4);
                fragments.add(fragment5);
                fragments.add(fragment6);
                fragments.add(fragment7);
                FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
                vp_content.setAdapter(adapter);
                // The limit equals the page count, so all eight pages stay created while this
                // fragment is shown. This lets refresh reach each one.
                vp_content.setOffscreenPageLimit(fragments.size());
                tl_type.setupWithViewPager(vp_content);
                tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
                vp_content.setCurrentItem(0);
            }
        } else {
            // From here on, insert_user is not put into any page's arguments.
            if (isBidder()) {// 我是应答人
                if ("1".equals(type)) {
                    ll_title.setVisibility(View.GONE);
                    v_title.setVisibility(View.GONE);
                    // A bidder sees 编辑中 with status -1 and 已提交 with status 1.
                    titles.add("编辑中");
                    titles.add("已提交");
                    AnsweringQuestionFragment fragment = new AnsweringQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", -1);
                    bundle.putString("tendering_id", tendering_id);
                    bundle.putString("unit_id", unit_id);
                    bundle.putString("dytjjz_time", dytjjz_time);
                    bundle.putString("dyjz_time", dyjz_time);
                    bundle.putString("type", type);
                    fragment.setArguments(bundle);
                    AnsweringQuestionFragment fragment1 = new AnsweringQuestionFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("status", 1);
                    bundle1.putString("tendering_id", tendering_id);
                    bundle1.putString("unit_id", unit_id);
                    bundle1.putString("dytjjz_time", dytjjz_time);
                    bundle1.putString("dyjz_time", dyjz_time);
                    bundle1.putString("type", type);
                    fragment1.setArguments(bundle1);
                    fragments.add(fragment);
                    fragments.add(fragment1);
                    FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
                    vp_content.setAdapter(adapter);
                    vp_content.setOffscreenPageLimit(fragments.size());
                    tl_type.setupWithViewPager(vp_content);
                    // MODE_FIXED splits the width between the two tabs, unlike the scrollable mode
                    // used elsewhere.
                    tl_type.setTabMode(TabLayout.MODE_FIXED);
                    vp_content.setCurrentItem(0);
                } else {
                    ll_title.setVisibility(View.GONE);
                    v_title.setVisibility(View.GONE);
                    tl_type.setVisibility(View.GONE);
                    titles.add("");
                    AnsweringQuestionFragment fragment = new AnsweringQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 0);
                    bundle.putString("tendering_id", tendering_id);
                    bundle.putString("unit_id", unit_id);
                    bundle.putString("dytjjz_time", dytjjz_time);
                    bundle.putString("dyjz_time", dyjz_time);
                    bundle.putString("type", type);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
                    vp_content.setAdapter(adapter);
                    vp_content.setOffscreenPageLimit(1);
                    tl_type.setupWithViewPager(vp_content);
                    tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
                    vp_content.setCurrentItem(0);
                }
            } else {// 我也不是应答人
                // Viewers who are neither in the owning unit nor bidders get one list with status
                // 0 and no insert_user.
                ll_title.setVisibility(View.GONE);
                v_title.setVisibility(View.GONE);
                tl_type.setVisibility(View.GONE);
                titles.add("");
                AnsweringQuestionFragment fragment = new AnsweringQuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("status", 0);
                bundle.putString("tendering_id", tendering_id);
                bundle.putString("unit_id", unit_id);
                bundle.putString("dytjjz_time", dytjjz_time);
                bundle.putString("dyjz_time", dyjz_time);
                bundle.putString("type", type);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
                vp_content.setAdapter(adapter);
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

    /**
     * Reads the outer fragments and titles lists directly. Both lists must be filled before
     * setAdapter. Any later change to them needs notifyDataSetChanged.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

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

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if titles is shorter than fragments, so each page needs a title, even an
            // empty one.
            return titles.get(position);
        }
    }

    /**
     * Expects getArguments to be non-null. Every key other than unitList is read as a String and
     * may be null.
     */
    private void fetchIntent() {
        Bundle bundle = getArguments();
        tendering_id = bundle.getString("tendering_id");
        unit_id = bundle.getString("unit_id");
        type = bundle.getString("type");
        dytjjz_time = bundle.getString("dytjjz_time");
        dyjz_time = bundle.getString("dyjz_time");
        // The cast is unchecked. A missing list leaves unitList null, which isBidder treats as not
        // a bidder.
        unitList = (List<GetTendering.Unit>) bundle.getSerializable("unitList");
        insert_user = bundle.getString("insert_user");
        UtilLog.e("tag", unit_id + "--1fragment");
    }

    /**
     * 当前用户是否为某个应答单位的创建人
     */
    private boolean isBidder() {
        // A null or empty list returns false. Otherwise it returns true as soon as any unit's
        // insert_user_id equals the local user id.
        if (unitList != null && unitList.size() > 0) {
            for (int i = 0; i < unitList.size(); i++) {
                if (Util.getLocalUserId(context).equals(unitList.get(i).insert_user_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void bindViews() {
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        v_title = view.findViewById(R.id.v_title);
        tl_type = (TabLayout) view.findViewById(R.id.tl_type);
        vp_content = (ViewPager) view.findViewById(R.id.vp_content);
    }

}
