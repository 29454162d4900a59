package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitTypes;
import com.mellania.ejianli.fragment.FindConnectionFragment5;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one tab per unit type fetched from the server, each backed by a FindConnectionFragment5
 * built with that type's id.
 */
public class FindConnectionActivity extends BaseActivity {
    private View view_top;
    private ImageView iv_back;
    private ImageView iv_find;
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    private List<GetUnitTypes.UnitType> unitTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.find_connection_activity, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        bindViews();
        setListener();
        getData();
    }

    /**
     * Loads the unit types. Only errcode "200" with a non-empty list builds the pager. An empty or
     * null list shows the no-data state. Any other errcode, or a failed request, shows the
     * no-network state.
     */
    private void getData() {
        loadStart();
        String getUnitTypes = ConstantUtils.getUnitTypes;
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, getUnitTypes, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errCode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errCode.equals("200")) {
                        // The "msg" field holds the payload that is parsed into GetUnitTypes.
                        GetUnitTypes unitTypes = JsonUtils.ToGson(msg, GetUnitTypes.class);
                        if (unitTypes.unitTypes != null && unitTypes.unitTypes.size() > 0) {
                            unitTypeList = unitTypes.unitTypes;
                            initViewPager();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadNonet();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }

    /**
     * Titles and fragments are appended in the same loop, so tab i and page i always describe the
     * same unit type.
     */
    private void initViewPager() {
        for (int i = 0; i < unitTypeList.size(); i++) {
            tabTitles.add(unitTypeList.get(i).unit_type_name);
            FindConnectionFragment5 fragment = new FindConnectionFragment5(unitTypeList.get(i).unit_type_id);
            fragments.add(fragment);
        }
        CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // Tabs are created from the adapter's pages, so this must follow setAdapter.
        // setLayoutStyle below relies on those tabs existing.
        tab_layout.setupWithViewPager(view_pager);
        // More than four tabs scroll; four or fewer share the width. setLayoutStyle uses the same
        // threshold to pick the matching item layout.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        setLayoutStyle(true);
        setNetListener();
    }

    /**
     * With is_init true, each tab gets a custom view. With false, the existing custom view is
     * reused, so false is only valid after an earlier true call. The current page's name is drawn
     * red and the count badge is always hidden.
     */
    private void setLayoutStyle(boolean is_init) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (is_init) {
                if (tabTitles.size() > 4) {
                    tabAt.setCustomView(R.layout.tab_item_add);
                } else {
                    tabAt.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tabAt.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            rl_count.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting a tab moves the pager to its index and recolors the names: red for the selected
     * tab, gray for the one left. Both callbacks assume setLayoutStyle has already given every tab
     * a custom view.
     */
    private void setNetListener() {
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
     * A retry from the error state repeats the unit-type request.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_find.setOnClickListener(this);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_find = (ImageView) findViewById(R.id.iv_find);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
    }

    /**
     * Serves pages straight from the fragments list; the page count follows that list's size.
     */
    class CommissionAdapter extends FragmentPagerAdapter {
        public CommissionAdapter(FragmentManager fm) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_find:
                startActivity(new Intent(this, SearchCompanyActivity.class));
                break;
            default:
                break;
        }
    }

}
