package com.mellania.ejianli.ui.jianlijibao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.bean.entity.JianliJibaoMsgNumResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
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
 * 监理急报列表
 */
public class JianLiJibaoListActivity extends BaseActivity {

    private TabLayout tab_layout;
    private MainViewPager vp;
    private List<Fragment> fragmentList;
    private String mProjectId;
    private String token;

    /**
     * intiView must run first, because initData and initListener use tab_layout and vp. The
     * listener is added after the tabs exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        intiView();
        initData();
        initListener();
    }

    private void initListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                // Relies on each tab already having the custom view installed by
                // setLayoutStyle(null).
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

    private List<String> tabTitles = new ArrayList<>();

    private void initData() {
        setBaseTitle("监理急报");
        String user_type_id = SpUtils.getInstance(context).get("user_type_id", null);
        String userlevel = SpUtils.getInstance(activity).get("userlevel", null);
        mProjectId = SpUtils.getInstance(context).get("project_group_id", null);
        token = SpUtils.getInstance(context).get("token", null);

        // userlevel must be stored as an integer string; parseInt throws on null or non-numeric
        // text.
        int userlevels = Integer.parseInt(userlevel);
        if (Util.isCurrentUnitIsJianli(context)) {
            // The add button shows only for a supervision unit at level 1 or 2.
            if (userlevels == 1 || userlevels == 2) {//禁令级别为监理两者之一  才显示新增按钮
                setRight1ResouceId(R.drawable.new_add);
            }
        }

        fragmentList = new ArrayList<>();
        if (Util.isCurrentUnitIsJianli(context)) {
            // status codes line up by index with tabTitles, so "-1" is all, "1" is editing and "2"
            // is published. setLayoutStyle also reads the status counts by this same index.
            String[] status = {"-1", "1", "2"};
            tabTitles.add("全部");
            tabTitles.add("编辑中");
            tabTitles.add("已发布");
            // freshListenerList is built by its field initializer before onCreate, so clearing it
            // here is valid.
            freshListenerList.clear();
            for (int i = 0; i < 3; i++) {
                JianLiJibaoListFragment jianLiJibaoListFragment = new JianLiJibaoListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("status", status[i]);
                jianLiJibaoListFragment.setArguments(bundle);
                fragmentList.add(jianLiJibaoListFragment);
                freshListenerList.add(jianLiJibaoListFragment);
            }

            vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
            // A limit of 3 keeps all three list fragments alive when switching tabs.
            vp.setOffscreenPageLimit(3);
            // Creates one tab per adapter page, which makes getTabAt(i) in setLayoutStyle valid
            // for every fragment index.
            tab_layout.setupWithViewPager(vp);

            // With three titles this always selects fixed mode.
            if (tabTitles.size() > 4) {
                tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tab_layout.setTabMode(TabLayout.MODE_FIXED);
            }

            // Installs the custom tab views first. getTabNum's later call with counts reuses them
            // and does not set them again.
            setLayoutStyle(null);
            getTabNum();

        } else {
            // Other units see only published reports in a single page. The tab strip is hidden and
            // no counts are requested.
            tab_layout.setVisibility(View.GONE);
            JianLiJibaoListFragment jianLiJibaoListFragment = new JianLiJibaoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("status", "2");
            jianLiJibaoListFragment.setArguments(bundle);
            fragmentList.add(jianLiJibaoListFragment);
            freshListenerList.add(jianLiJibaoListFragment);
            vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        }
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
            }
        }


    }

    /**
     * Fetches per-status counts for the tab badges. A failed request is ignored and leaves the
     * badges as they were.
     */
    public void getTabNum() {
        String url = ConstantUtils.supervisionUrgentReportstatusCounts;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", mProjectId);
        HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JianliJibaoMsgNumResponse response = JsonUtils.ToGson(msg, JianliJibaoMsgNumResponse.class);
                        List<JianliJibaoMsgNumResponse.StatusCountsBean> statusCountsBeanList = response.statusCounts;
                        if (statusCountsBeanList != null && statusCountsBeanList.size() > 0) {
                            setLayoutStyle(statusCountsBeanList);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadNoData();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
        addXUtilThread(handler);
    }

    /**
     * 设置布局样式
     */
    private void setLayoutStyle(List<JianliJibaoMsgNumResponse.StatusCountsBean> statusCountsBeanList) {
        if (Util.isCurrentUnitIsJianli(context)) {
            for (int i = 0; i < fragmentList.size(); i++) {
                TabLayout.Tab tab = tab_layout.getTabAt(i);
                //设置自定义布局
                if (statusCountsBeanList == null) {
                    tab.setCustomView(R.layout.tab_item_add);
                }
                TextView tv_name = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
                RelativeLayout rl_count = ((RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count));

                //Tab的字样
                tv_name.setText(tabTitles.get(i));
                //判断是第几个Tab,是的话就加深颜色，代表已经处于选中状态;正在使用的Tab颜色需要和别的不一样
                if (i == vp.getCurrentItem()) {
                    // Only the current tab is recolored; the others keep the layout's default
                    // color.
                    tv_name.setTextColor(getResources().getColor(R.color.bg_red));
                }

                if (statusCountsBeanList != null && statusCountsBeanList.size() > 0) {
                    rl_count.setVisibility(View.VISIBLE);
                    TextView tv_count = ((TextView) tab.getCustomView().findViewById(R.id.tv_count));
                    // Assumes the server lists counts in the same order as the tabs and has at
                    // least as many entries.
                    String countText = statusCountsBeanList.get(i).count;
                    if (!TextUtils.isEmpty(countText)) {
                        int count = Integer.valueOf(countText);
                        // For example, 5 shows "5" and 150 shows "99+". 0 or a negative count
                        // hides the number but keeps its space. Empty text leaves the view
                        // unchanged.
                        if (count > 0 && count <= 99) {
                            tv_count.setVisibility(View.VISIBLE);
                            tv_count.setText(count + "");
                        } else if (count > 99) {
                            tv_count.setVisibility(View.VISIBLE);
                            tv_count.setText("99+");
                        } else {
                            tv_count.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    rl_count.setVisibility(View.GONE);
                }
            }
        }
    }

    private void intiView() {
        tab_layout = (TabLayout) findViewById(R.id.tb);
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private List<JianLiJibaoListFragment> freshListenerList = new ArrayList<>();

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        startActivityForResult(new Intent(JianLiJibaoListActivity.this, AddJianLiJibaoActivity.class), ADD_REPORT_CODE);
    }

    private final int ADD_REPORT_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode only, so any returned RESULT_OK refreshes the counts and reloads
        // every fragment.
        switch (resultCode) {
            case RESULT_OK:
                if (fragmentList != null && fragmentList.size() > 0) {
                    getTabNum();
                    for (int i = 0; i < fragmentList.size(); i++) {
                        ((JianLiJibaoListFragment) fragmentList.get(i)).updata();
                    }
                }
                break;
        }
    }
}
