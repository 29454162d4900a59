package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ConstactsTableAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.UnitSelectActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.fragment.AQYHPDFragment;
import com.mellania.ejianli.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Task list screen: a row of four tabs above a ViewPager of AQYHPDFragment pages.
 */
public class AQYHPDMainActivity extends BaseActivity {

    private static final int SELECT = 1;
    private ViewPager vp;
    private RecyclerView rlv_tab;
    private LinearLayout ll_choose_unit;
    private boolean tab_checked = false;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> list = new ArrayList<>();
    private ConstactsTableAdapter adapter;
    private TextView tv_unit_name;
    private String unit_name = "";

    private String unit_id = "";
    private String dangerousTaskNodeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_anyhpd_main);
        fetchIntent();
        setBaseTitle("任务列表");
        bindView();
        setListener();
        initData();
    }

    private void fetchIntent() {
        // Unit name and id start from saved preferences; the unit picker can replace the id later.
        unit_name = SpUtils.getInstance(this).getString("unit_name", "");
        unit_id = SpUtils.getInstance(this).getString("unit_id", "");

        dangerousTaskNodeId = getIntent().getStringExtra("dangerousTaskNodeId");
    }

    private void bindView() {
        vp = (ViewPager) findViewById(R.id.vp);
        rlv_tab = (RecyclerView) findViewById(R.id.rlv_tab);
        ll_choose_unit = (LinearLayout) findViewById(R.id.ll_choose_unit);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
    }

    private void initData() {
        tv_unit_name.setText(unit_name);
        rlv_tab.setLayoutManager(new GridLayoutManager(this, 4));
        // All five fragments are built, but only four are paged. Without dangerousTaskNodeId the
        // pager shows 2 to 5; with it, 1 to 4. Titles must stay in the same order as list, because
        // a tab position is used directly as a page index.
        AQYHPDFragment fragment1 = new AQYHPDFragment(dangerousTaskNodeId, 1);
        AQYHPDFragment fragment2 = new AQYHPDFragment(dangerousTaskNodeId, 2);
        AQYHPDFragment fragment3 = new AQYHPDFragment(dangerousTaskNodeId, 3);
        AQYHPDFragment fragment4 = new AQYHPDFragment(dangerousTaskNodeId, 4);
        AQYHPDFragment fragment5 = new AQYHPDFragment(dangerousTaskNodeId, 5);
        if (TextUtils.isEmpty(dangerousTaskNodeId)) {
            String[] strings = new String[]{"待处理", "已处理", "无隐患", "已过期"};
            adapter = new ConstactsTableAdapter(context, strings);
            list.add(fragment2);
            list.add(fragment3);
            list.add(fragment4);
            list.add(fragment5);
        } else {
            String[] strings = new String[]{"待评判", "待处理", "已处理", "无隐患"};
            adapter = new ConstactsTableAdapter(context, strings);
            list.add(fragment1);
            list.add(fragment2);
            list.add(fragment3);
            list.add(fragment4);
        }
        rlv_tab.setAdapter(adapter);

        // getItem returns the instances held in list, so refresh() reaches the same fragments the
        // pager shows.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        };
        vp.setAdapter(pagerAdapter);

    }

    private void setListener() {
        // Tab taps arrive through this listener. tab_checked is raised while the pager moves, so
        // the resulting onPageSelected does not call tabChange back.
        final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        rlv_tab.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (!tapDetector.onTouchEvent(e)) {
                    return false;
                }
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                tab_checked = true;
                vp.setCurrentItem(position);
                rlv_tab.setScrollingTouchSlop(position);
                tab_checked = false;
                rlv_tab.scrollToPosition(position);
                return false;
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only pager swipes reach tabChange, which keeps the tab row in step with the
                // page.
                if (tab_checked) {
                    return;
                }
                adapter.tabChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ll_choose_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnitSelectActivity.class);
                intent.putExtra("ishave", "0");
                intent.putExtra("singleType", true);
                intent.putExtra("chose_type", 18);
                startActivityForResult(intent, SELECT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SELECT) {
            String admin_name = data.getStringExtra("name");
            String admin_department_id = data.getStringExtra("unit_id");
            tv_unit_name.setText(admin_name);
            // All pages are refreshed only when the picked unit id differs from the current one;
            // the name is shown either way.
            if (!admin_department_id.equals(unit_id)) {
                unit_id = admin_department_id;
                refresh();
            }
        } else if (requestCode == 9527 && (resultCode == 1231 || resultCode == 1232)) {
            refresh();
        }
    }

    /**
     * Sets the refresh flag on every page; the cast holds because list only ever receives
     * AQYHPDFragment instances.
     */
    private void refresh() {
        for (int i = 0; i < list.size(); i++) {
            AQYHPDFragment fragment = ((AQYHPDFragment) list.get(i));
            fragment.setRefresh(true);
        }
    }

    public String getUnitId() {
        return unit_id;
    }

    /**
     * Returns 1 without dangerousTaskNodeId and 2 with it, matching the two tab sets built in
     * initData.
     */
    public int getStateFrom() {
        if (TextUtils.isEmpty(dangerousTaskNodeId)) {
            return 1;
        } else {
            return 2;
        }
    }

}
