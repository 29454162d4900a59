package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.base.project.buildmanagement.RecordOfBuildingaterialsActivity;
import com.mellania.ejianli.bean.entity.GroupMemberResponse;
import com.mellania.ejianli.fragment.WuliaoGongyingshagnManageFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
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

public class MaterialGongyingshangMainActivity extends BaseActivity {
    private TabLayout tab_layout;
    private MainViewPager vp;
    private List<Fragment> fragmentList;
    private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<>();
    //tab 的标题
    private List<String> tabTitles = new ArrayList<>();
    private LinearLayout ll_tab;
    private ImageView mImgJiancaibeian;
    private String mProjectgroupId;
    private String currentUserId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_gongyingshang);
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
        // getMember must follow bindViews, which reads the token and project group id and binds
        // the image it may reveal.
        getMember();
        browseRecordAdd("104");
    }

    private void fetchIntent() {

    }

    private void bindViews() {
        tab_layout = (TabLayout) findViewById(R.id.tb);
        vp = (MainViewPager) findViewById(R.id.vp);
        mImgJiancaibeian = (ImageView) findViewById(R.id.img_jiancaibeian);

        //获取项目组ID 当前用户ID
        mProjectgroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");
        currentUserId = SpUtils.getInstance(context).getString("user_id", "");
        token = SpUtils.getInstance(context).getString("token", "");


    }

    private void initDatas() {
        if (Util.isCurrentUnitIsGongYingShang(activity)) {
            setBaseTitle("配送单");
        } else {
            setBaseTitle("供货安装");
        }
        setRight1ResouceId(R.drawable.add_change_task);

        // Status codes are index-aligned with tabTitles, and tab i loads status[i]; the sixth tab
        // uses "7", not "6", so codes and titles must be reordered together.
        String[] status = new String[]{"1", "2", "3", "4", "5", "7"};
        tabTitles.add("编辑中");
        tabTitles.add("待接收");
        tabTitles.add("已配送");
        tabTitles.add("待退货");
        tabTitles.add("已退货");
        tabTitles.add("已拒收");


        fragmentList = new ArrayList<>();//ViewPaper的内容集合
        freshListenerList.clear();
        // The count 6 must equal both status.length and tabTitles.size(), or status[i] and
        // getTabAt(i) go out of range.
        for (int i = 0; i < 6; i++) {
            WuliaoGongyingshagnManageFragment fragment = new WuliaoGongyingshagnManageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("status", status[i]);

            bundle.putString("is_distribution", "1");
            fragment.setArguments(bundle);

            fragmentList.add(fragment);
            freshListenerList.add(fragment);
        }

        // After recreation the pager shows the fragments the manager restored, so the lists must hold those.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
                freshListenerList.set(i, (OnFragmentRefreshListener) restored);
            }
        }
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(adapter);

        //关联ViewPaper
        vp.setOffscreenPageLimit(6);
        // This creates the tabs from the adapter, so it must run before setLayoutStyle, which
        // reads getTabAt(i). The offscreen limit of 6 keeps every page alive.
        tab_layout.setupWithViewPager(vp);

        //tab个数大于4开启滑动
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);

        }

        // Custom tab views are set only after setupWithViewPager has built the tabs.
        setLayoutStyle(true);

    }

    /**
     * 重新设置 tab_layout的生成布局
     *
     * @param isAddStyle 是否给tab设置自定义布局
     */
    private void setLayoutStyle(boolean isAddStyle) {
        // With isAddStyle false, every tab must already have a custom view containing tv_name,
        // rl_count and tv_count, or getCustomView() returns null.
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);//获取所在控制条

            if (isAddStyle) {
                if (tabTitles.size() > 4) {

                    tabAt.setCustomView(R.layout.tab_item_add);//设置指定样式给所在控件条
                } else {
                    tabAt.setCustomView(R.layout.tab_item_add_two);//设置指定样式给所在控件条
                }
            }

            TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tabAt.getCustomView().findViewById(R.id.tv_count);

            tv_name.setText(tabTitles.get(i));

            // Only the current page is highlighted here; later changes go through the tab
            // selection listener.
            if (i == vp.getCurrentItem()) {//当前滑到的页面
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            rl_count.setVisibility(View.GONE);//默认隐藏控件条提示控件

        }
    }

    //添加右上按钮
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        startActivity(new Intent(context, MaterialAddGongyingshanActivity.class));
    }

    private void bindListeners() {
        mImgJiancaibeian.setOnClickListener(this);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());//当TabLayout控件条被选中的时候，切换所对应的vp

                // This relies on the custom view set in setLayoutStyle; a tab without one would
                // fail here.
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

    //刷新界面
    @Override
    protected void onResume() {
        super.onResume();
        // Every fragment refreshes on each resume, including the return from the add screen opened
        // by the right button.
        for (int i = 0; i < freshListenerList.size(); i++) {
            OnFragmentRefreshListener listener = freshListenerList.get(i);
            listener.onRefreshFragment(null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_jiancaibeian:
                startActivity(new Intent(this, RecordOfBuildingaterialsActivity.class));
                break;

        }
    }

    private void getMember() {
        String url = ConstantUtils.getMatManFilingGroupMemberList;
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", mProjectgroupId);

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only JSONException is caught; a success response with another errcode leaves the
                // button in its layout state.
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    // errcode is compared as the string "200"; msg holds a JSON string that is
                    // parsed again into GroupMemberResponse.
                    if (errcode.equals("200")) {
                        GroupMemberResponse response = JsonUtils.ToGson(msg, GroupMemberResponse.class);
                        List<GroupMemberResponse.MemberListBean> memberList = response.memberList;
                        for (int i = 0; i < memberList.size(); i++) {
                            int user_id = memberList.get(i).user_id;

                            // The record button is shown only when the current user id appears in
                            // the member list; this code never hides it again.
                            if (currentUserId.equals(user_id + "")) {
                                mImgJiancaibeian.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A request failure shows the no-network state.
                loadNonet();
                UtilLog.e("tag", error.toString());
            }
        });
    }

}
