package com.mellania.ejianli.ui.jlhl.rubbishmanage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.AttendanceMapBean;
import com.mellania.ejianli.bean.RubbishTypeBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One tab per garbage type returned by the server, each backed by a RubbishManageFragment for that
 * type id.
 */
public class RubbishManageActivity extends BaseActivity {
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private ImageView iv_back;
    private ImageView iv_more;//更多
    private View view_top;
    private TextView tv_title;//标题
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private List<RubbishTypeBean.TypeBean> typeBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_rubbish_manage,R.id.ll_top,R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏透明
            StatusBarUtil.setImgTransparent(this);
        }
        bindViews();
        setListener();
        getTypeData();
        browseRecordAdd("78");


    }

    private void getTypeData() {
        loadSuccess();
        addXUtilThread(RubbishModel.getGarbageTypes(context, new OnRequestListener<RubbishTypeBean>() {
            @Override
            public void onSuccess(RubbishTypeBean rubbishTypeBean) {
                loadSuccess();
                // A null or empty types list shows the no-data state and builds no tabs.
                if (rubbishTypeBean.types!=null&&rubbishTypeBean.types.size()>0){
                    typeBeanList = rubbishTypeBean.types;
                    // initViewPager appends to fragments and tabTitles without clearing them, so
                    // it expects one successful load per activity.
                    initViewPager();
                }else{
                    loadNoData();
                }
            }

            @Override
            public void onError(String ex) {
                loadNonet();
            }

            @Override
            public void onTimeOut(String ex) {
            }
        }));
    }

    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);

        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://返回按钮
                finish();
                break;
            case R.id.iv_more://更多
                showMorePW();
                break;
        }
    }

    /**
     * 更多选项
     */
    private void showMorePW() {
        PopupWindow pw_order = new PopupWindow(context);
        View contentView = View.inflate(context, R.layout.pw_rubbish_manage, null);
        TextView tv_handbook = (TextView) contentView.findViewById(R.id.tv_handbook);
        TextView tv_group = (TextView) contentView.findViewById(R.id.tv_group);
        tv_handbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context, DealRubbishActivity.class);
                startActivity(intent);

            }
        });
        tv_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context, RubbishDataCountActivity.class);
                Bundle bundle = new Bundle();
                // typeBeanList stays null until the type request succeeds. The next screen reads
                // it under the key "typeBeanList".
                bundle.putSerializable("typeBeanList", (Serializable) typeBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_order.setContentView(contentView);
        // Setting a non-null background, together with focusable and outside-touchable, lets a tap
        // outside dismiss the popup.
        pw_order.setBackgroundDrawable(new BitmapDrawable());
        pw_order.setFocusable(true);
        pw_order.setOutsideTouchable(true);
        pw_order.setAnimationStyle(R.style.AnimationPreview);// 设置动画
        // Below N the popup drops down under iv_more. From N on, it is placed at the window's
        // top-right, offset 16 and 190 pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pw_order.showAsDropDown(iv_more, 0, 0);
        } else {
            pw_order.showAtLocation(iv_more, Gravity.RIGHT | Gravity.TOP, 16, 190);
        }
    }

    private void initViewPager() {
        for (int i = 0; i < typeBeanList.size(); i++) {
            tabTitles.add(typeBeanList.get(i).type_name);
            // fragments and tabTitles are filled in the same loop so index i refers to the same
            // type in both lists.
            fragments.add(new RubbishManageFragment(typeBeanList.get(i).garbage_type_id));
        }
        CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // The adapter supplies no page titles, so tab names come only from the custom views set in
        // setLayoutStyle. That call must stay after setupWithViewPager, which recreates the tabs.
        tab_layout.setupWithViewPager(view_pager);
        // More than 4 tabs scroll; 4 or fewer share the width. setLayoutStyle uses the same
        // threshold to pick the tab layout, so the two must change together.
        if (tabTitles.size()>4){
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else{
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }

        setLayoutStyle(true);
        // The color changes rely on every tab already having a custom view with tv_name.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                TextView tvName = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tvName.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvName = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tvName.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 设置布局样式
     *
     * @param isCreate 是否设置标签的自定义布局
     */
    private void setLayoutStyle(boolean isCreate) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // When isCreate is true, the custom views are inflated. When it is false, only the
            // text and color of the existing views are refreshed.
            if (isCreate) {//显示标签数量
                if (tabTitles.size()>4){
                    tab.setCustomView(R.layout.tab_item_add);
                }else{
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tvName = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rlCount = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tvCount = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tvName.setText(tabTitles.get(i));
            // Only the current page's tab is turned red here; the other tabs keep the layout's
            // default color.
            if (i == view_pager.getCurrentItem()) {
                tvName.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    /**
     * 获取标签对应的数量
     */
    private String getNumber(String title, AttendanceMapBean.StatisticBean statisticBean) {
        // Returns "" when a field is empty or the count is not positive. For "处理中" it returns
        // total minus clock_count, e.g. "10" and "3" give "7", and that result may be zero or
        // negative. Non-numeric strings make parseInt throw.
        String number = "";
        if ("已开启".equals(title)) {
            if (!TextUtils.isEmpty(statisticBean.clock_count)) {
                if (Integer.parseInt(statisticBean.clock_count) > 0) {
                    number = statisticBean.clock_count;
                }
            }
        } else if ("处理中".equals(title)) {
            if (!TextUtils.isEmpty(statisticBean.total) && !TextUtils.isEmpty(statisticBean.clock_count)) {
                int total = Integer.parseInt(statisticBean.total);
                int clockCount = Integer.parseInt(statisticBean.clock_count);
                number = (total - clockCount) + "";
            }
        } else if ("已终止".equals(title)) {
            if (!TextUtils.isEmpty(statisticBean.signin_count)) {
                if (Integer.parseInt(statisticBean.signin_count) > 0) {
                    number = statisticBean.signin_count;
                }
            }
        }
        return number;
    }

    /**
     * getItem returns the fragments built in initViewPager rather than creating new ones.
     */
    class CommissionAdapter extends FragmentPagerAdapter {

        public CommissionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //设置每一个Fragment显示的布局
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
