package com.mellania.ejianli.ui.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.CirculationProcessGongbanFragment;
import com.mellania.ejianli.fragment.CirculationProcessLichengFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环工序界面
 */
public class CirculationProcessActivity extends BaseActivity {
    private MainViewPager vp;
    private LinearLayout ll_tab;
    private LinearLayout ll_tunnel_name;
    private TextView tv_tunnel_name;
    /**
     * Both fragments are registered here so that a tunnel change refreshes both of them.
     */
    private List<OnFragmentRefreshListener> freshlistenerList = new ArrayList<>();
    /**
     * Request code that matches the tunnel picker's result in onActivityResult.
     */
    private final int TO_SELECT_TUNNEL = 0;


    /**
     * Index of the selected tab. The search action works only while it is 0.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_circulation_process);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

    }

    private void bindViews() {
        ll_tunnel_name = (LinearLayout) findViewById(R.id.ll_tunnel_name);
        tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        vp = (MainViewPager) findViewById(R.id.vp);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDatas() {
        //        设置界面的base标题
        setBaseTitle("循环工序");
        CirculationProcessGongbanFragment gongbanFragment = new CirculationProcessGongbanFragment();
        CirculationProcessLichengFragment lichengFragment = new CirculationProcessLichengFragment();
        freshlistenerList.add(gongbanFragment);
        freshlistenerList.add(lichengFragment);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(gongbanFragment);
        fragments.add(lichengFragment);
        vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps both pages attached, so switching tabs does not rebuild either fragment.
        vp.setOffscreenPageLimit(2);
        // Called after the adapter is set so that setCurrentItem has pages to move to.
        initTab(0);

//        隧道名称
        String tunnel_name = SpUtils.getInstance(context).getString("tunnel_name", "");
        if (!StringUtil.isNullOrEmpty(tunnel_name)) {
            tv_tunnel_name.setText(tunnel_name);
        }
    }
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Only the first tab has a search screen.
        if (currentIndex == 0) {
            startActivity(new Intent(context, CirculationProcessSearchActivity.class));
        }
    }

    /**
     * Each child of ll_tab must be a LinearLayout whose child 0 is the label and child 1 the
     * underline. Child order must match the pager's page order.
     */
    private void initTab(int position) {
        currentIndex = position;
        // Only the first tab shows the search icon.
        if (position == 0) {
            setRight1ResouceId(R.drawable.search_gongban);
        } else {
            setRight1ResouceId(0);
        }
        vp.setCurrentItem(position);
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) ll_tab.getChildAt(i);
            TextView tv = (TextView) linearLayout.getChildAt(0);
            View line = linearLayout.getChildAt(1);
            if (position == i) {
                tv.setTextColor(getResources().getColor(R.color.base_title_bg));
                line.setBackgroundColor(getResources().getColor(R.color.base_title_bg));
            } else {
                tv.setTextColor(getResources().getColor(R.color.font_black));
                line.setBackgroundColor(getResources().getColor(R.color.bg_gray));
            }
        }
    }

    private void bindListeners() {
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            // The loop index is copied so each listener keeps its own tab number.
            final int index = i;
            LinearLayout linearLayout = (LinearLayout) ll_tab.getChildAt(i);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initTab(index);

                }
            });
        }
        ll_tunnel_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaseSelectTunnelActivity.class);
                startActivityForResult(intent, TO_SELECT_TUNNEL);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name is read back from preferences, not from the returned extras. Every registered
        // fragment is then refreshed with a null argument.
        if (requestCode == TO_SELECT_TUNNEL) {
            if (resultCode == Activity.RESULT_OK) {
                String tunnel_name = SpUtils.getInstance(context).getString("tunnel_name", "");
                if (!StringUtil.isNullOrEmpty(tunnel_name)) {
                    tv_tunnel_name.setText(tunnel_name);
                }
                for (OnFragmentRefreshListener listener : freshlistenerList) {
                    listener.onRefreshFragment(null);
                }
            }
        }
    }

    private void fetchIntent() {
    }


}
