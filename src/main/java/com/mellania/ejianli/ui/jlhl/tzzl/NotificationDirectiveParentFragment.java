package com.mellania.ejianli.ui.jlhl.tzzl;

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
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one child list per status tab. In "my" mode it adds the editing and sent tabs and shows
 * backlog badges on some tabs.
 */
public class NotificationDirectiveParentFragment extends BaseFragment {

    private static final int NEW_INSPECTION = 1;
    private TabLayout tab_layout;
    private MainViewPager view_pager;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private String is_my;//是否是我的, "1" 为我的

    private String token;
    private View view;
    private String unit_type;

    public NotificationDirectiveParentFragment() {
    }

    /**
     * The value is kept in the arguments, so a page restored after recreation shows the same lists.
     */
    public NotificationDirectiveParentFragment(String is_my) {
        Bundle bundle = new Bundle();
        bundle.putString("is_my", is_my);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        is_my = getArguments().getString("is_my");
        view = createViewLoad(R.layout.fragment_quality_jlsg_inspection,0,0);
        fetchIntent();
        bindView();
        return view;
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).getString("token", "");
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
    }

    private void bindView() {
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        super.initData();
        initViewPager();
        setListener();
    }

    private void setListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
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
     * tabTitles and fragments must keep the same order and length, because setLayoutStyle reads
     * both by position and getNumber matches on title text. In "my" mode the tabs map to statuses
     * -1, 1, 2, 5, 4, 3 across six tabs. Otherwise they map to -1, 2, 4, 3 across four tabs, and
     * the pending tab uses "2" instead of "5".
     */
    private void initViewPager() {
        tabTitles.add("全部");
        if ("1".equals(is_my)) {
            tabTitles.add("编辑中");
            tabTitles.add("已发送");
        }
        tabTitles.add("待接收");
        tabTitles.add("已中止");
        tabTitles.add("已销项");

        fragments.add(new NotificationDirectiveChildFragment(is_my, "-1"));
        if ("1".equals(is_my)) {
            fragments.add(new NotificationDirectiveChildFragment(is_my, "1"));
            fragments.add(new NotificationDirectiveChildFragment(is_my, "2"));
        }
        if ("1".equals(is_my)) {
            fragments.add(new NotificationDirectiveChildFragment(is_my, "5"));
        } else {
            fragments.add(new NotificationDirectiveChildFragment(is_my, "2"));
        }
        fragments.add(new NotificationDirectiveChildFragment(is_my, "4"));
        fragments.add(new NotificationDirectiveChildFragment(is_my, "3"));

        InspectionAdapter adapter = new InspectionAdapter(getChildFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // Keeps up to three pages on each side alive, so switching nearby tabs does not recreate
        // their lists.
        view_pager.setOffscreenPageLimit(3);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Must run after setupWithViewPager, because the tabs exist only from that call on. Null
        // means titles and custom views only, with no counts yet.
        setLayoutStyle(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge counts are needed only in "my" mode, and they are fetched again on every resume.
        if ("1".equals(is_my)) {
            getTypeNum();
        }
    }

    private void getTypeNum() {
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String url = ConstantUtils.backlogCount;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpUtils utils = new HttpUtils();
        HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loaded state is set before errcode is checked, so a non-200 reply still
                // leaves the view in the loaded state.
                loadSuccess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        DirectiveNumBean directiveNumBean = JsonUtils.ToGson(msg, DirectiveNumBean.class);
                        if (directiveNumBean != null) {
                            setLayoutStyle(directiveNumBean);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String errorMsg) {

            }
        });
        addXUtilThread(handler);
    }


    /**
     * 设置标签标题及待办数量
     */
    private void setLayoutStyle(DirectiveNumBean directiveNumBean) {
        for (int position = 0; position < fragments.size(); position++) {
            TabLayout.Tab tab = tab_layout.getTabAt(position);
            // The custom tab view is installed once and reused on later calls, so counts update in
            // place.
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.tab_item_add);
            }
            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(position));
            // Only the selected tab is coloured here. The tab listener recolours tabs when the
            // selection changes.
            if (position == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            // Without counts, only titles are set and existing badge visibility is left unchanged.
            if (directiveNumBean == null || directiveNumBean.backlogCount == null) {
                continue;
            }
            String number = getNumber(tabTitles.get(position), directiveNumBean.backlogCount);
            // An empty or non-positive number hides the badge. Values above 99 are capped, for
            // example 150 shows "99+".
            if (TextUtils.isEmpty(number) || Integer.parseInt(number) <= 0) {
                rl_count.setVisibility(View.GONE);
            } else {
                rl_count.setVisibility(View.VISIBLE);
                if (Integer.parseInt(number) > 99) {
                    tv_count.setText("99+");
                } else {
                    tv_count.setText(number);
                }
            }

        }
    }

    /**
     * Maps a tab title to its badge count. Only the editing, pending and sent tabs have counts,
     * and every other title returns an empty string. A value is returned only when the source
     * count is greater than 0.
     */
    private String getNumber(String s, DirectiveNumBean.BacklogCount backlogCount) {
        if ("编辑中".equals(s)) {
            if (!TextUtils.isEmpty(backlogCount.status1_count) && Integer.parseInt(backlogCount.status1_count) > 0) {

                return backlogCount.status1_count;
            }
        } else if ("待接收".equals(s)) {
            if (!TextUtils.isEmpty(backlogCount.status3_count) && Integer.parseInt(backlogCount.status3_count) > 0) {
                return backlogCount.status3_count;
            }

        } else if ("已发送".equals(s)) {
            if (!TextUtils.isEmpty(backlogCount.status2_count) && Integer.parseInt(backlogCount.status2_count) > 0) {
                // The sent badge is status2 minus status3, for example "10" and "4" gives "6"; an
                // empty status3 counts as 0. A result of zero or less hides the badge.
                return Integer.parseInt(backlogCount.status2_count) - Util.parseInt(backlogCount.status3_count) + "";
            }

        }
        return "";

    }

    /**
     * Serves the prebuilt child fragments by position, so the page order matches the tab order in
     * tabTitles.
     */
    class InspectionAdapter extends FragmentPagerAdapter {

        public InspectionAdapter(FragmentManager fm) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
