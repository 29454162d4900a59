package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.DirectiveNumBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tabbed host for safety education lists. is_my "1" gives seven tabs and "2" gives four or eight;
 * any other value leaves the pager empty.
 */
public class SafetyEducationParentFragment extends BaseFragment {
    private List<Fragment> fragments = new ArrayList<>();
    private View view;
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private List<String> tabTitles = new ArrayList<>();
    private String token;
    private String unit_type;
    private String is_my;
    private String mShowType;

    public SafetyEducationParentFragment() {
    }

    public SafetyEducationParentFragment(String is_my) {
        this.is_my = is_my;
        Bundle args = new Bundle();
        args.putString("is_my", is_my);
        setArguments(args);
    }

    @Override
    public View initView() {
        if (is_my == null && getArguments() != null) {
            is_my = getArguments().getString("is_my");
            mShowType = getArguments().getString("show_type");
        }
        view = createViewLoad(R.layout.fragment_quality_jlsg_inspection, 0, 0);
        fetchIntent();
        bindView();
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        initViewPager();

        setListener();
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).getString("token", "");
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");

    }

    private void bindView() {
        tab_layout = view.findViewById(R.id.tab_layout);
        view_pager = view.findViewById(R.id.view_pager);
    }

    private void setListener() {
        // Both callbacks use the custom tab view that setLayoutStyle installs, so this listener
        // must be attached after initViewPager, as initData does.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                TextView tv_name = tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViewPager() {
        if ("1".equals(is_my)) {//我的
            tabTitles.add("待发送");
            tabTitles.add("待审核");
            tabTitles.add("被驳回");
            tabTitles.add("未签字");
            tabTitles.add("已签字");
            tabTitles.add("未完成");
            tabTitles.add("已完成");

            // tabTitles and fragments are filled in step. Index i in one must match index i in the
            // other, because setLayoutStyle labels tab i with tabTitles.get(i). The second
            // argument is a status filter and may list several values, as in "2,3".
            fragments.add(new SafetyEducationChildFragment(is_my, "-1"));
            fragments.add(new SafetyEducationChildFragment(is_my, "0"));
            fragments.add(new SafetyEducationChildFragment(is_my, "1"));
            fragments.add(new SafetyEducationChildFragment(is_my, "2,3"));
            fragments.add(new SafetyEducationChildFragment(is_my, "4,5"));
            fragments.add(new SafetyEducationChildFragment(is_my, "6"));
            fragments.add(new SafetyEducationChildFragment(is_my, "7"));


        } else if ("2".equals(is_my)) {
            // mShowType is read only here, while the tabs are built, so setShowType must run
            // before initData. A later call does not rebuild the tabs. Only "2" selects the four
            // pending tabs; null, empty or any other value gives all eight.
            if (!TextUtils.isEmpty(mShowType) && mShowType.equals("2")) {
                tabTitles.add("待审核");
                tabTitles.add("待签字");
                tabTitles.add("教育人待确认");
                tabTitles.add("安全员待确认");
                fragments.add(new SafetyEducationChildFragment(is_my, "1"));
                fragments.add(new SafetyEducationChildFragment(is_my, "31"));
                fragments.add(new SafetyEducationChildFragment(is_my, "11"));
                fragments.add(new SafetyEducationChildFragment(is_my, "21"));
            } else {
                tabTitles.add("待审核");
                tabTitles.add("已审核");
                tabTitles.add("待签字");
                tabTitles.add("已签字");
                tabTitles.add("教育人待确认");
                tabTitles.add("教育人已确认");
                tabTitles.add("安全员待确认");
                tabTitles.add("安全员已确认");

                fragments.add(new SafetyEducationChildFragment(is_my, "1"));
                fragments.add(new SafetyEducationChildFragment(is_my, "2"));

                fragments.add(new SafetyEducationChildFragment(is_my, "31"));
                fragments.add(new SafetyEducationChildFragment(is_my, "34"));

                fragments.add(new SafetyEducationChildFragment(is_my, "11"));
                fragments.add(new SafetyEducationChildFragment(is_my, "12"));

                fragments.add(new SafetyEducationChildFragment(is_my, "21"));
                fragments.add(new SafetyEducationChildFragment(is_my, "22"));

            }
        }

        InspectionAdapter adapter = new InspectionAdapter(getChildFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        view_pager.setOffscreenPageLimit(3);

        // The tabs are created from the adapter here, so setLayoutStyle has to run after this
        // call. Before it, getTabAt would return null.
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);

        setLayoutStyle(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched only in the "2" mode. They are fetched on every resume, so badges
        // refresh after returning from a child screen.
        if ("2".equals(is_my)) {
            getTypeNum();
        }
    }

    private void getTypeNum() {
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

        String url = ConstantUtils.educationBacklogCount;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);

        addXUtilThread(new HttpUtils().send(HttpRequest.HttpMethod.GET,
                url, params, new RequestCallBack<String>() {
                    // On failure the badges keep their last state.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as text. msg holds the counts JSON, and
                            // getString yields it as text even when it is an object.
                            if (errcode.equals("200")) {
                                DirectiveNumBean numBean = JsonUtils.ToGson(msg, DirectiveNumBean.class);
                                if (numBean != null) {
                                    setLayoutStyle(numBean);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * This runs twice: once with null to install each custom view and its title, then again for
     * every count response. The custom view is inflated only the first time. Only the current tab
     * is recoloured here; the listener recolours the others.
     */
    private void setLayoutStyle(DirectiveNumBean numBean) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.tab_item_add);
            }
            TextView textView = tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = tab.getCustomView().findViewById(R.id.tv_count);

            textView.setText(tabTitles.get(i));
            if (i == view_pager.getCurrentItem()) {
                textView.setTextColor(getResources().getColor(R.color.bg_red));
            }

            // With no counts, the badge is left as it was: its layout default on the first pass,
            // or the previous result on later passes.
            if (numBean == null || numBean.backlogCount == null) {
                continue;
            }
            String tempName = tabTitles.get(i);
            String number = getNumber(tempName, numBean.backlogCount);

            // A count over 99 is capped in the badge. For example, "150" shows as "99+" and "42"
            // shows as "42".
            if (!TextUtils.isEmpty(number) && Integer.parseInt(number) > 0) {
                rl_count.setVisibility(View.VISIBLE);
                if (Integer.parseInt(number) > 99) {
                    tv_count.setText("99+");
                } else {
                    tv_count.setText(number);
                }
            } else {
                rl_count.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Badges are matched by tab title, so renaming one of these four titles silently drops its
     * badge. A zero, empty or unmatched count returns "", which hides the badge. Only 待审核, 待签字,
     * 教育人待确认 and 安全员待确认 can ever show a count.
     */
    private String getNumber(String tabTitle, DirectiveNumBean.BacklogCount backlogCount) {
        if ("待审核".equals(tabTitle) && !TextUtils.isEmpty(backlogCount.condition1) && Integer.parseInt(backlogCount.condition1) > 0) {
            return backlogCount.condition1;
        } else if ("教育人待确认".equals(tabTitle) && !TextUtils.isEmpty(backlogCount.condition11) && Integer.parseInt(backlogCount.condition11) > 0) {
            return backlogCount.condition11;
        } else if ("安全员待确认".equals(tabTitle) && !TextUtils.isEmpty(backlogCount.condition21) && Integer.parseInt(backlogCount.condition21) > 0) {
            return backlogCount.condition21;
        } else if ("待签字".equals(tabTitle) && !TextUtils.isEmpty(backlogCount.condition31) && Integer.parseInt(backlogCount.condition31) > 0) {
            return backlogCount.condition31;
        }
        return "";
    }

    //设置页面类型：为"2"时只展示四个待处理页
    public void setShowType(String showType) {
        this.mShowType = showType;
        getArguments().putString("show_type", showType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the fragments list directly, so the list must be complete before setAdapter is called.
     */
    class InspectionAdapter extends FragmentPagerAdapter {

        public InspectionAdapter(FragmentManager fm) {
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
