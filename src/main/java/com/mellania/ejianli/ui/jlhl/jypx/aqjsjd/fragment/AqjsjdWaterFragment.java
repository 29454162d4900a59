package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.IHandelDisclosureCountEntity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 待我处理的碎片
 */
public class AqjsjdWaterFragment extends BaseFragment {

    private View view;

    @Override
    public View initView() {
        if (view == null) {
            int layoutId = R.layout.fragment_jsjd_waiter;
            view = createViewLoad(layoutId, 0, 0);
            bindView(view);
            initViewPager();
        }
        return view;
    }

    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private FragAdapter fragAdapter;

    private MyCallBack<IHandelDisclosureCountEntity> callBackContent;
    private IHandelDisclosureCountEntity.MsgBean mMsgBean;
    /**
     * This is set only through setShowType and read once by initViewPager, so it must be set
     * before the view is first created.
     */
    private String mFromBackog;


    /**
     * Fetches the badge counts. It runs on every resume; a failure shows the error as a toast plus
     * the no-network state.
     */
    private void net() {
        if (callBackContent == null) {
            callBackContent = new MyCallBack<IHandelDisclosureCountEntity>() {
                @Override
                public void onMySucess(IHandelDisclosureCountEntity entity) {
                    mMsgBean = entity.msg;

                    setLayoutStyleNum();
                }

                @Override
                public void onMyFail(HttpException ex, String error) {
                    ToastUtils.centermsg(context, error);
                    loadNonet();

                }
            };
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        JXPXNet.INSTANCE.IHandelDisclosureCount(params, callBackContent, context);
    }

    /**
     * Maps tab index to count field. In backlog mode the three tabs 0, 1 and 2 take condition1,
     * condition11 and condition21. In full mode the same fields go to tabs 0, 2 and 4, and the
     * other tabs keep "" so their badge is hidden. This needs the custom tab views from
     * setLayoutStyle.
     */
    private void setLayoutStyleNum() {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            View mTabView = tab.getCustomView();
            RelativeLayout rlCount = (RelativeLayout) mTabView.findViewById(R.id.rl_count);
            TextView tvCount = (TextView) mTabView.findViewById(R.id.tv_count);
            // Until the first successful response, the badges keep their layout defaults.
            if (mMsgBean != null) {
                String count = "";

                if (!TextUtils.isEmpty(mFromBackog) && mFromBackog.equals("backlog")) {
                    switch (i) {
                        //待审核
                        case 0:
                            count = mMsgBean.condition1;
                            break;
                        //待转发
                        case 1:
                            count = mMsgBean.condition11;
                            break;
                        //待确认
                        case 2:
                            count = mMsgBean.condition21;
                            break;
                    }
                } else {
                    switch (i) {
                        //待审核
                        case 0:
                            count = mMsgBean.condition1;
                            break;
                        //待转发
                        case 2:
                            count = mMsgBean.condition11;
                            break;
                        //待确认
                        case 4:
                            count = mMsgBean.condition21;
                            break;
                    }
                }


                LogUtils.e("aaaaa ", i + "   -- " + count);
                // An empty count, or one of 0 or less, hides the badge. Above 99 the badge shows
                // "99+", so "150" shows as "99+". Integer.parseInt throws if the server sends
                // non-numeric text.
                if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                    rlCount.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(count) > 99) {
                        tvCount.setText("99+");
                    } else {
                        tvCount.setText(count);
                    }
                } else {
                    rlCount.setVisibility(View.GONE);
                }
            }
        }
    }


    private void bindView(View view) {
        view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
    }

    private void initViewPager() {
        String[] taltitles = new String[]{"待审核", "已审核", "待转发", "已转发", "待确认", "已确认"};


        // Backlog mode shows only the pending lists (statuses "1", "11" and "21"). The titles
        // picked below (indexes 0, 2 and 4) must stay aligned with them.
        if (!TextUtils.isEmpty(mFromBackog) && mFromBackog.equals("backlog")) {
            LogUtils.e("aaaaavvvvv", mFromBackog);
            fragments.add(new AqjsjdMainFragment1("2", "1"));
            fragments.add(new AqjsjdMainFragment1("2", "11"));
            fragments.add(new AqjsjdMainFragment1("2", "21"));
        } else {
            fragments.add(new AqjsjdMainFragment1("2", "1"));
            fragments.add(new AqjsjdMainFragment1("2", "2"));
            fragments.add(new AqjsjdMainFragment1("2", "11"));
            fragments.add(new AqjsjdMainFragment1("2", "12"));
            fragments.add(new AqjsjdMainFragment1("2", "21"));
            fragments.add(new AqjsjdMainFragment1("2", "22"));

        }

        fragAdapter = new FragAdapter(getChildFragmentManager(), fragments);
        view_pager.setAdapter(fragAdapter);
        view_pager.setCurrentItem(0);

        if (!TextUtils.isEmpty(mFromBackog) && mFromBackog.equals("backlog")) {
            tabTitles.add(taltitles[0]);
            tabTitles.add(taltitles[2]);
            tabTitles.add(taltitles[4]);
        } else {
            tabTitles.addAll(Arrays.asList(taltitles));
        }


        tab_layout.setupWithViewPager(view_pager);
        // Three backlog tabs stay in fixed mode. Six tabs scroll.
        if (tabTitles.size() > 3) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Three tabs get tab_item_add_two and six get tab_item_add, the threshold being more than
        // four titles.
        setLayoutStyle(true);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View rl_tab = tab.getCustomView();
                TextView t_name = (TextView) rl_tab.findViewById(R.id.tv_name);
                t_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View rl_tab = tab.getCustomView();
                TextView t_name = (TextView) rl_tab.findViewById(R.id.tv_name);
                t_name.setTextColor(getResources().getColor(R.color.font_gray));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void setLayoutStyle(boolean isChangeSize) {
        // fragments and tabTitles must have equal length; tab i gets tabTitles[i].
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isChangeSize) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }

            View mTabView = tab.getCustomView();
            TextView tvName = (TextView) mTabView.findViewById(R.id.tv_name);

            tvName.setTextSize(14);

            RelativeLayout rlCount = (RelativeLayout) mTabView.findViewById(R.id.rl_count);
            TextView tvCount = (TextView) mTabView.findViewById(R.id.tv_count);
            tvName.setText(tabTitles.get(i));

            if (i == view_pager.getCurrentItem()) {
                tvName.setTextColor(getResources().getColor(R.color.bg_red));
            }

        }
    }

    @Override
    public void onResume() {
        // Counts are refreshed on each resume so the badges follow changes made in detail screens.
        super.onResume();
        net();
    }


    /**
     * Switches to the three-tab backlog layout. It only takes effect if called before initView
     * first builds the view.
     */
    public void setShowType() {
        mFromBackog = "backlog";
    }
}
