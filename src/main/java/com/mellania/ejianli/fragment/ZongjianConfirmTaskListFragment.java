package com.mellania.ejianli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two ZongjianConfirmTaskFragment pages: page 0 gets code_attr_id "1" and belongs to the
 * zhiliang tab, page 1 gets "3" and belongs to the anquan tab. The filter strip is only offered
 * when isFinished is true.
 */
public class ZongjianConfirmTaskListFragment extends BaseFragment implements OnFragmentRefreshListener {

    private String projectId;
    private boolean isFinished;
    private View view;
    private TextView tv_zhiliang;
    private TextView tv_anquan;
    private View v_zhiliang_line;
    private View v_anquan_line;
    private LinearLayout ll_shaixuan_tab;
    private MainViewPager vp;
    private final int PAGE_FINISHED = 0, PAGE_RUNNING = 1;
    int pageType = PAGE_RUNNING;//显示类型
    List<Fragment> fragmentList = new ArrayList<>();
    private ImageView iv_shaixuan;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_zongjian_confirm_task_list, R.id.ll_tab, R.id.vp);
        // fetchIntent must run before initDatas, which reads isFinished and projectId. bindViews
        // must run before bindListeners and initDatas, which both use the views.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        return view;
    }

    private void fetchIntent() {
        Bundle bundle = getArguments();
        // Arguments must be set by the caller. A missing "isFinished" reads as false, which gives
        // the unfinished layout.
        projectId = bundle.getString("projectId");
        isFinished = bundle.getBoolean("isFinished");
    }

    private void initDatas() {
        // Finished pages start with the current condition field, "1" at creation. Unfinished pages
        // always get "2".
        if(isFinished) {
            iv_shaixuan.setVisibility(View.VISIBLE);
            for(int i = 0; i < 2; i++) {
                ZongjianConfirmTaskFragment fragment = new ZongjianConfirmTaskFragment();

                Bundle bundle = new Bundle();
                if(i == 0) {
                    bundle.putString("code_attr_id", "1");
                } else {
                    bundle.putString("code_attr_id", "3");
                }
                bundle.putString("condition", condition);
                bundle.putString("projectId", projectId);
                bundle.putBoolean("isFinished", isFinished);
                fragment.setArguments(bundle);

                fragmentList.add(fragment);
                // freshListenerList keeps the same order as fragmentList. shaixuanData relies on
                // index 0 being zhiliang and index 1 being anquan.
                freshListenerList.add(fragment);
            }
        } else {
            iv_shaixuan.setVisibility(View.GONE);
            for(int i = 0; i < 2; i++) {
                ZongjianConfirmTaskFragment fragment = new ZongjianConfirmTaskFragment();

                Bundle bundle = new Bundle();
                if(i == 0) {
                    bundle.putString("code_attr_id", "1");
                } else {
                    bundle.putString("code_attr_id", "3");
                }
                bundle.putString("condition", "2");
                bundle.putString("projectId", projectId);
                bundle.putBoolean("isFinished", isFinished);
                fragment.setArguments(bundle);

                fragmentList.add(fragment);
                freshListenerList.add(fragment);
            }
        }
        // After recreation the pager shows the fragments the manager restored, so the lists must hold those.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
                freshListenerList.set(i, (OnFragmentRefreshListener) restored);
            }
        }
        // Child fragment manager, because the pages are nested inside this fragment.
        vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList)); /*设置适配器*/
        vp.setCurrentItem(0);
    }

    private void bindListeners() {
        iv_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter icon only toggles the strip in finished mode.
                if(isFinished) {
                    isOpenShaixun = !isOpenShaixun;
                    if(isOpenShaixun) {
                        iv_shaixuan.setImageResource(R.drawable.shaixuan_red);
                        ll_shaixuan_tab.setVisibility(View.VISIBLE);
                    } else {
                        iv_shaixuan.setImageResource(R.drawable.shaixuan_gray);
                        ll_shaixuan_tab.setVisibility(View.GONE);
                    }
                }
            }
        });
        tv_zhiliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab flag is set first, because initShaixuanState and shaixuanData read it.
                // Switching tabs repaints that tab's remembered filter choice and closes the
                // strip.
                isSelectZhiliang = true;
                tv_zhiliang.setTextColor(context.getResources().getColor(R.color.bg_red));
                v_zhiliang_line.setVisibility(View.VISIBLE);
                tv_anquan.setTextColor(context.getResources().getColor(R.color.font_black));
                v_anquan_line.setVisibility(View.INVISIBLE);
                initShaixuanState();
                ll_shaixuan_tab.setVisibility(View.GONE);
                isOpenShaixun = false;
                iv_shaixuan.setImageResource(R.drawable.shaixuan_gray);
                shaixuanData();
            }
        });
        tv_anquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectZhiliang = false;
                tv_anquan.setTextColor(context.getResources().getColor(R.color.bg_red));
                v_anquan_line.setVisibility(View.VISIBLE);
                tv_zhiliang.setTextColor(context.getResources().getColor(R.color.font_black));
                v_zhiliang_line.setVisibility(View.INVISIBLE);
                initShaixuanState();
                ll_shaixuan_tab.setVisibility(View.GONE);
                isOpenShaixun = false;
                iv_shaixuan.setImageResource(R.drawable.shaixuan_gray);
                shaixuanData();
            }
        });
        // Each strip child must be a ViewGroup with the ImageView at index 0 and the TextView at
        // index 1. Any other layout fails the casts.
        for(int i = 0; i < ll_shaixuan_tab.getChildCount(); i++) {
            ViewGroup item = (ViewGroup)ll_shaixuan_tab.getChildAt(i);
            ImageView iv_flag = (ImageView) item.getChildAt(0);
            TextView tv_flag = (TextView) item.getChildAt(1);
            // Final copy so the click listener keeps its own item index.
            final int index = i;
            iv_flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isSelectZhiliang) {
                        // Each tab remembers its own filter index, so switching tabs does not lose
                        // the other tab's choice.
                        zhiliangSelectIndex = index;
                    } else {
                        anquanSelectIndex = index;
                    }
                    initShaixuanState();
                    ll_shaixuan_tab.setVisibility(View.GONE);
                    isOpenShaixun = false;
                    iv_shaixuan.setImageResource(R.drawable.shaixuan_gray);
                    shaixuanData();
                    // Besides refreshing the current page, the hosting activity is told with a
                    // null list if it listens.
                    if((getActivity()  instanceof OnFragmentRefreshListener)){
                        ((OnFragmentRefreshListener)getActivity()).onRefreshFragment(null);//刷新列表
                    }
                }
            });

        }
    }

    private String condition = "1";
    /**
     * Paints only the current tab's remembered index as selected and all other items as
     * unselected.
     */
    private void initShaixuanState() {
        int selectIndex;
        if(isSelectZhiliang) {
            selectIndex = zhiliangSelectIndex;
        } else {
            selectIndex = anquanSelectIndex;
        }
        for(int i = 0; i < ll_shaixuan_tab.getChildCount(); i++) {
            ViewGroup item = (ViewGroup)ll_shaixuan_tab.getChildAt(i);
            ImageView iv_flag = (ImageView) item.getChildAt(0);
            TextView tv_flag = (TextView) item.getChildAt(1);
            if(i == selectIndex) {
                iv_flag.setImageResource(R.drawable.rect_red_select);
                tv_flag.setTextColor(context.getResources().getColor(R.color.font_red));
            } else {
                iv_flag.setImageResource(R.drawable.rect_unselect);
                tv_flag.setTextColor(context.getResources().getColor(R.color.font_gray));
            }
        }
    }
    /**
     * Shows the page for the current tab, then sends it the matching condition.
     */
    private void shaixuanData() {
        if(isSelectZhiliang) {
            vp.setCurrentItem(0);
        } else {
            vp.setCurrentItem(1);
        }

        if(isFinished) {//已完成
            int selectIndex;
            if(isSelectZhiliang) {
                selectIndex = zhiliangSelectIndex;
            } else {
                selectIndex = anquanSelectIndex;
            }
            // Filter index 0 maps to "1", index 1 to "12", and any other index to "11". For
            // example, anquan with index 2 sends ["11"] to page 1.
            if(selectIndex == 0) {
                this.condition = "1";
            } else if(selectIndex == 1) {
                this.condition = "12";
            } else {
                this.condition = "11";
            }
        } else {//未完成
            this.condition = "2";
        }

        // The page receives a one-element list holding only the condition string.
        List<Object> list = new ArrayList<>();
        list.add(this.condition);
        if(isSelectZhiliang) {
            freshListenerList.get(0).onRefreshFragment(list);//通知
        } else {
            freshListenerList.get(1).onRefreshFragment(list);//通知
        }
    }

    private void bindViews() {
        tv_zhiliang = (TextView) view.findViewById(R.id.tv_zhiliang);
        tv_anquan = (TextView) view.findViewById(R.id.tv_anquan);
        v_zhiliang_line = view.findViewById(R.id.v_zhiliang_line);
        v_anquan_line = view.findViewById(R.id.v_anquan_line);
        ll_shaixuan_tab = (LinearLayout) view.findViewById(R.id.ll_shaixuan_tab);
        vp = (MainViewPager) view.findViewById(R.id.vp);
        iv_shaixuan = (ImageView) view.findViewById(R.id.iv_shaixuan);
    }

    private boolean isOpenShaixun = false;//是否展开了筛选view
    private boolean isSelectZhiliang = true;//是否选中了质量，默认为选中质量
    private int zhiliangSelectIndex = 0;
    private int anquanSelectIndex = 0;
    //监听列表
    private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<>();
    @Override
    public void onRefreshFragment(List<Object> objectList) {
        // Toggles the strip regardless of the argument. Unlike the icon click, this path does not
        // check isFinished.
        isOpenShaixun = !isOpenShaixun;
        if(isOpenShaixun) {
            iv_shaixuan.setImageResource(R.drawable.shaixuan_red);
            ll_shaixuan_tab.setVisibility(View.VISIBLE);
        } else {
            iv_shaixuan.setImageResource(R.drawable.shaixuan_gray);
            ll_shaixuan_tab.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the prebuilt page instances, so getCount is 2 here.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;
        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to page 0.
        fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
    }
}
