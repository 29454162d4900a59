package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.IHandelDisclosureCountEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.fragment.AqjsjdMainFragment1;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 安全技术交底(两委)
 */
public class AqjsjdLWMainActivity extends BaseActivity {

    private List<String> tabTitles = new ArrayList<String>();
    private List<Fragment> list;
    private NoScrollViewPager vp;
    private FragAdapter fragAdapter;
    private TabLayout tab_layout;
    private MyCallBack<IHandelDisclosureCountEntity> callBackContent;
    private IHandelDisclosureCountEntity.MsgBean mMsgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_aqjsjd_lw_main);
        // Must run before bindViews(), which reads mBacklog to decide whether the tab strip is
        // hidden.
        fetchIntent();
        setBaseTitle("安全技术交底");
        bindViews();
        setListener();
        initdata();
    }
    /**待办事项*/
    private String mBacklog;
    private void fetchIntent() {
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            mBacklog = extras.getString("comefrom");
        }
    }

    private void setListener() {

    }

    private void choseVp(int posintion) {
        vp.setCurrentItem(posintion);

    }



    private void bindViews() {
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);

        vp = (NoScrollViewPager) findViewById(R.id.vp);
        //判断是否为待办事项(若是待办事项，隐藏tab)
        if (!TextUtils.isEmpty(mBacklog) && mBacklog.equals("backlog")){
            tab_layout.setVisibility(View.GONE);
        }

    }

    private void initdata() {
        list = new ArrayList<Fragment>();
        // Page order must match tabTitles below: page i is labelled with tabTitles.get(i), so
        // reordering one list without the other mislabels the tabs.
        list.add(new AqjsjdMainFragment1("2","31"));
        list.add(new AqjsjdMainFragment1("2","32"));
        list.add(new AqjsjdMainFragment1("2","33"));
        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(fragAdapter);
        vp.setCurrentItem(0);
        //安全技术交底（两委）
        String[] tabTitles_lw = new String[]{"待签字", "未完成", "已完成"};



        this.tabTitles.addAll(Arrays.asList(tabTitles_lw));

        // setupWithViewPager creates one tab per adapter page, so tabs only exist after this call;
        // setLayoutStyle and the badge code rely on getTabAt(i) being non-null.
        tab_layout.setupWithViewPager(vp);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // Must run before net() and before any tab is selected, because both paths call
        // getCustomView() on the view set here. With three titles (not more than 4) every tab gets
        // tab_item_add_two.
        setLayoutStyle(true);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the label colour changes: the selected tab is bg_red and the others are
                // font_gray, which matches the initial colouring in setLayoutStyle.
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

        // onResume also calls net(), so on first start the count request is sent twice.
        net();
    }

    /**
     * Loops over list.size() but reads tabTitles.get(i), so tabTitles must hold at least as many
     * entries as there are pages.
     */
    private void setLayoutStyle(boolean isJY) {
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (isJY) {
                if (tabTitles.size() > 4) {
                    tabAt.setCustomView(R.layout.tab_item_add);
                } else {
                    tabAt.setCustomView(R.layout.tab_item_add_two);
                }
            }

            TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
            tv_name.setTextSize(14);

            RelativeLayout rl_count = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tabAt.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));
            if (i == vp.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }

    }

    private void net() {
        //显示数字提示
        if (callBackContent==null){
            callBackContent = new MyCallBack<IHandelDisclosureCountEntity>() {
                @Override
                public void onMySucess(IHandelDisclosureCountEntity result) {
                    mMsgBean = result.msg;
                    setLayoutStyleNum();
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context,msg);
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        // An empty string is sent when no project_group_id is stored.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        JXPXNet.INSTANCE.IHandelDisclosureCount(params,callBackContent,context);
    }

    private void setLayoutStyleNum() {
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            RelativeLayout rl_count = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tabAt.getCustomView().findViewById(R.id.tv_count);
            // Until the first successful response mMsgBean is null and the badges are left as they
            // are.
            if (mMsgBean!=null){
                String Count = "";
                // Only the first tab has a count source; the other tabs keep Count as "" and their
                // badge is hidden.
                switch (i) {
                    case 0:
                        Count = mMsgBean.condition31;
                        break;
                }
                // The badge shows only for a positive number: "0" hides it, "7" shows 7, and "150"
                // shows "99+".
                if (!TextUtils.isEmpty(Count) && Integer.parseInt(Count)>0){
                    rl_count.setVisibility(View.VISIBLE);
                    //数字大于99以99+显示
                    if (Integer.parseInt(Count)>99) {
                        Count = "99+";
                        tv_count.setText(Count);
                    }else{
                        tv_count.setText(Count);
                    }
                }else {
                    rl_count.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        net();
    }
}
