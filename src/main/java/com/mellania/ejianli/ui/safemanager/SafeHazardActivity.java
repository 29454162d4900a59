package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全隐患
 *
 */
public class SafeHazardActivity extends BaseActivity {
    /**
     * Two hazard lists, types "1" and "2", for one unit. The left and right buttons act as the
     * tabs for pages 0 and 1.
     */
    private ImageView iv_back, iv_add, iv_party;
    private Button btn_left, btn_right;
    private ViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private VpContentAdapter vpContentAdapter;
    private SafeHazardFragment safeHazardFragment1, safeHazardFragment2;
    private RelativeLayout rl_unit;
    private TextView tv_unit_name;
    private String unit_id, unit_name;

    private static final int NEW_HAZARD = 1;//新增隐患
    private static final int SELECT_UNIT = 2;//选择单位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViewLoad receives the layout, the top bar and the list view ids.
        setViewLoad(R.layout.activity_safe_hazard, R.id.rl_top, R.id.xlv_base);

        fetchIntent();
        bindView();
        setListener();
        initDatas();
        initViewPager();
        // Runs after fetchIntent, which loads the stored unit name.
        tv_unit_name.setText(unit_name);
        // The unit picker row appears only when Util.isCurrentUnitIsJiafang returns true.
        if (Util.isCurrentUnitIsJiafang(this)) {
            rl_unit.setVisibility(View.VISIBLE);
        } else {
            rl_unit.setVisibility(View.GONE);

        }
    }

    private void fetchIntent() {
        // Unit id and name come from stored preferences and default to "" when absent.
        unit_id = SpUtils.getInstance(this).getString("unit_id", "");
        unit_name = SpUtils.getInstance(this).getString("unit_name", "");
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_party = (ImageView) findViewById(R.id.iv_party);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        rl_unit = (RelativeLayout) findViewById(R.id.rl_unit);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);

    }

    /**
     * The starting button state matches page 0, which initViewPager opens on.
     */
    private void initDatas() {
        btn_left.setSelected(true);
        btn_left.setTextColor(getResources().getColor(R.color.font_red));
        btn_right.setSelected(false);
        btn_right.setTextColor(getResources().getColor(R.color.white));
    }

    private void initViewPager() {
        // Both fragments receive the stored unit_id. Later unit changes reach them only through
        // refresh(unit_id).
        safeHazardFragment1 = new SafeHazardFragment("1", unit_id);
        safeHazardFragment2 = new SafeHazardFragment("2", unit_id);
        fragments.add(safeHazardFragment1);
        fragments.add(safeHazardFragment2);
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        view_pager.setAdapter(vpContentAdapter);
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btn_left.setSelected(position == 0);
                btn_left.setTextColor(getResources().getColor(position == 0 ? R.color.font_red : R.color.white));
                btn_right.setSelected(position == 1);
                btn_right.setTextColor(getResources().getColor(position == 1 ? R.color.font_red : R.color.white));
            }
        });
        view_pager.setCurrentItem(0);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_party.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        rl_unit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The cases below only add screen-specific
        // actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                //添加单位安全隐患
                Util.showDialog(context, "选择类型", "辨识评价", "辨识评价审核", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {//辨识评价
                        // Both dialog choices use NEW_HAZARD and differ only in hazards_type, so
                        // either result refreshes both pages.
                        Intent intent = new Intent(context, AddHazardActivity.class);
                        intent.putExtra("hazards_type", "1");
                        startActivityForResult(intent, NEW_HAZARD);
                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {// 辨识评价审核

                        Intent intent = new Intent(context, AddHazardActivity.class);
                        intent.putExtra("hazards_type", "2");
                        startActivityForResult(intent, NEW_HAZARD);
                    }
                });
                break;
            case R.id.iv_party:
                Intent intent = new Intent(this, HazardPollingListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_left:
                btn_left.setSelected(true);
                btn_left.setTextColor(getResources().getColor(R.color.font_red));
                btn_right.setSelected(false);
                btn_right.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_right:
                btn_right.setSelected(true);
                btn_right.setTextColor(getResources().getColor(R.color.font_red));
                btn_left.setSelected(false);
                btn_left.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;
            case R.id.rl_unit:
                Intent intent2 = new Intent(this, HazardUnitActivity.class);
                startActivityForResult(intent2, SELECT_UNIT);
                break;
        }
    }

    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes with the current unit_id, which may be the one picked through SELECT_UNIT
        // rather than the stored one.
        if (requestCode == NEW_HAZARD && resultCode == RESULT_OK) {
            safeHazardFragment1.refresh(unit_id);
            safeHazardFragment2.refresh(unit_id);
        }
        if (requestCode == SELECT_UNIT && resultCode == RESULT_OK) {
            // The picked unit is kept only in this field and the label. The stored unit_id is not
            // changed by this code. With RESULT_OK, data is expected to carry unit_id and name.
            unit_id = data.getStringExtra("unit_id");
            String name = data.getStringExtra("name");
            tv_unit_name.setText(name);
            safeHazardFragment1.refresh(unit_id);
            safeHazardFragment2.refresh(unit_id);
        }
    }
}
