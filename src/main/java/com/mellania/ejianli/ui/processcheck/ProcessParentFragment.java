/*
 * Shows a four-tab pager of process-check item lists for one project group, with a count badge on
 * each tab. initView builds the views, creates one child list per status code "1" to "4" with
 * matching titles, attaches them to the pager through the adapter and draws the tab headers. Every
 * onResume fetches per-status counts from the server. A reply with errcode "200" is parsed into
 * countBean and the existing tab headers are redrawn with badges. The tab listener keeps the
 * selected title red and the others gray.
 */
package com.mellania.ejianli.ui.processcheck;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessParentFragment extends BaseFragment {
    /**
     * Both values are passed unchanged to every child list and sent as query parameters in the
     * count request; condition "2" also changes the third tab title.
     */
    private String project_group_id;
    private String condition;
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    /**
     * Index equals tab position, and the size is both the adapter page count and the loop bound in
     * setLayoutStyle, so fragments and tabTitles must stay the same length and order.
     */
    private ArrayList<ProcessChildrenFragment> fragments = new ArrayList<>();
    private String[] list = {"待处理", "已回复", "已驳回", "已销项"};
    private List<String> tabTitles = new ArrayList<>();
    private View view;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Stays null until the first successful count reply, so the first header pass draws titles
     * without touching the badges.
     */
    private CountBean countBean;
    private Drawable drawable;
    private Resources resources;

    public ProcessParentFragment(String project_group_id, String condition) {
        this.condition = condition;
        this.project_group_id = project_group_id;
    }

    @Override
    public View initView() {
        bindViews();
        initDatas();
        initViewPager();
        setListener();
        return view;
    }

    private void initDatas() {
        String user_id = SpUtils.getInstance(context).get("user_id", null);
    }

    private void initViewPager() {
        // The third argument is the status code for each list, in tab order: position 0 gets "1"
        // and position 3 gets "4".
        ProcessChildrenFragment fragment1 = new ProcessChildrenFragment(project_group_id, condition, "1");
        ProcessChildrenFragment fragment2 = new ProcessChildrenFragment(project_group_id, condition, "2");
        ProcessChildrenFragment fragment3 = new ProcessChildrenFragment(project_group_id, condition, "3");
        ProcessChildrenFragment fragment4 = new ProcessChildrenFragment(project_group_id, condition, "4");
        Log.e("tag", project_group_id + "--" + condition + "--");
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);


        // Titles are added in the same order as the fragments; only the third title depends on
        // condition, and getNumber maps either variant to rejected_count.
        tabTitles.add("待整改");
        tabTitles.add("已回复");
        if ("2".equals(condition)) {
            tabTitles.add("被驳回");
        } else {
            tabTitles.add("已驳回");
        }
        tabTitles.add("已销项");
        InspectionChildrenAdapter adapter = new InspectionChildrenAdapter(getChildFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // setupWithViewPager creates the tabs from the adapter, so it must follow setAdapter, and
        // setLayoutStyle must come after it because it reads tabs through getTabAt.
        tab_layout.setupWithViewPager(view_pager);
        // With the four titles added above, the size is 4, so the fixed-mode branch is taken and
        // the tabs share the width.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        setLayoutStyle(true);
    }

    /**
     * Redraws every tab header: the title, the red colour for the current page, and the count
     * badge when countBean is loaded; isFirst is true only for the initial pass that also inflates
     * each tab's custom view.
     */
    private void setLayoutStyle(boolean isFirst) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isFirst) {
                if (tabTitles.size() > 4) {
                    // Later calls with isFirst false reuse the view set here through
                    // getCustomView, so the first pass must run before any count reply arrives.
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }

            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            textView.setText(tabTitles.get(i));
            // Only the current tab is turned red here; the other tabs keep their layout colour
            // until the selection listener changes them.
            if (i == view_pager.getCurrentItem()) {
                textView.setTextColor(getResources().getColor(R.color.bg_red));
            }

            if (countBean != null) {
                String number = getNumber(tabTitles.get(i), countBean);
                // The badge shows only for a positive count, e.g. "150" gives "99+", "7" gives
                // "7", and "" hides the badge.
                if (!TextUtils.isEmpty(number) && Integer.parseInt(number) > 0) {
                    rl.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(number) > 99) {
                        tv_count.setText("99+");
                    } else {
                        tv_count.setText(number);
                    }
                } else {
                    rl.setVisibility(View.GONE);
                }
            }
        }


    }

    private void setListener() {
        // The pager is moved to the chosen position and the title colours are swapped; reselecting
        // a tab does nothing.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    private void bindViews() {
        // The layout is inflated by the base class helper, and the pager and tab bar are then
        // looked up inside that root.
        view = createViewLoad(R.layout.fragment_process_parent, R.id.tab_layout, R.id.view_pager);
        view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);

    }

    /**
     * Serves the prebuilt child fragments by position, so the pages are the same instances that
     * initViewPager created.
     */
    class InspectionChildrenAdapter extends FragmentPagerAdapter {

        public InspectionChildrenAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested again on every resume, so the badges are refreshed whenever the
        // user comes back to this screen.
        getNumber();
    }

    private void getNumber() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPatrolThirdListCount;
        HttpUtils httpUtils = new HttpUtils();
        // A zero cache expiry makes each resume fetch fresh counts instead of reusing an earlier
        // cached reply.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", condition);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString() + e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Any other errcode leaves countBean and the badges as they were; a malformed
                    // reply only prints the JSONException.
                    if ("200".equals(errcode)) {
                        Gson gson = new Gson();
                        // msg holds the counts object as JSON text, which Gson maps field by field
                        // onto CountBean.
                        countBean = gson.fromJson(msg, CountBean.class);
                        // The views already exist, so false only updates titles and badges without
                        // inflating them again.
                        setLayoutStyle(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Maps a tab title to its count field and returns the count only when it is non-empty and
     * above zero; otherwise, or for an unknown title, it returns "". Both rejected-title variants
     * read rejected_count.
     */
    private String getNumber(String tab, CountBean countBean) {
        if ("待整改".equals(tab) && !TextUtils.isEmpty(countBean.not_rectification_count) && Integer.parseInt(countBean.not_rectification_count) > 0) {
            return countBean.not_rectification_count;
        } else if ("已回复".equals(tab) && !TextUtils.isEmpty(countBean.reply_count) && Integer.parseInt(countBean.reply_count) > 0) {
            return countBean.reply_count;
        } else if ("已驳回".equals(tab) && !TextUtils.isEmpty(countBean.rejected_count) && Integer.parseInt(countBean.rejected_count) > 0) {
            return countBean.rejected_count;
        } else if ("被驳回".equals(tab) && !TextUtils.isEmpty(countBean.rejected_count) && Integer.parseInt(countBean.rejected_count) > 0) {
            return countBean.rejected_count;
        } else if ("已销项".equals(tab) && !TextUtils.isEmpty(countBean.output_count) && Integer.parseInt(countBean.output_count) > 0) {
            return countBean.output_count;
        } else {
            return "";
        }
    }

    /**
     * The counts arrive as strings and are parsed with Integer.parseInt where they are used.
     */
    public class CountBean implements Serializable {
        public String not_rectification_count;
        public String reply_count;
        public String rejected_count;
        public String output_count;
    }
}
