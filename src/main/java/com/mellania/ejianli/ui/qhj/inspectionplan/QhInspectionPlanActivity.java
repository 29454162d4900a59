package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查计划列表模块
 */
public class QhInspectionPlanActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.iv_journal)
    ImageView ivJournal;
    @BindView(R.id.iv_chart)
    ImageView ivChart;
    @BindView(R.id.btn_all)
    Button btnAll;
    @BindView(R.id.btn_approve)
    Button btnApprove;
    @BindView(R.id.btn_wait_handle)
    Button btnWaitHandle;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.view_pager)
    MainViewPager viewPager;
    /**
     * Pages in order: all (status "-1"), approve ("2"), wait handle ("0").
     */
    private List<InspectionPlanFragment> fragments;
    private String project_group_id, project_group_name;
    private String all;
    private String userLevel, unitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_qh_inspection_plan, R.id.rl_top, R.id.view_pager);
        ButterKnife.bind(this);
        fragments = new ArrayList<>();
        fetchIntent();
        setListener();
        initViewPager();

        browseRecordAdd("69");

    }

    private void initViewPager() {
        // The fragments are created in the order -1, 0, 2 but added as -1, 2, 0. So page 1
        // (approve button) shows status "2" and page 2 (wait handle) shows "0".
        InspectionPlanFragment planFragment0 = new InspectionPlanFragment(project_group_id, "-1");
        InspectionPlanFragment planFragment2 = new InspectionPlanFragment(project_group_id, "0");
        InspectionPlanFragment planFragment1 = new InspectionPlanFragment(project_group_id, "2");
        fragments.add(planFragment0);
        fragments.add(planFragment1);
        fragments.add(planFragment2);
        InspectionAdapter adapter = new InspectionAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Highlights the first button to match page 0.
        selectedButton(btnAll);
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnApprove.setOnClickListener(this);
        btnWaitHandle.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivJournal.setOnClickListener(this);
        ivChart.setOnClickListener(this);

        UtilLog.e("TAG", "userLevel" + userLevel + unitType);
        // The add button shows only when the current unit is ZhiJianZhan or JianShe and level is
        // "1" or "2". A missing level defaults to "-1", which hides it.
        if ((Util.isCurrentUnitIsZhiJianZhan(QhInspectionPlanActivity.this) || Util.isCurrentUnitIsJianShe(QhInspectionPlanActivity.this)) && ("1".equals(userLevel) || "2".equals(userLevel))) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.btn_all:
                selectedButton(btnAll);
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_approve:
                selectedButton(btnApprove);
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_wait_handle:
                selectedButton(btnWaitHandle);
                viewPager.setCurrentItem(2);
                break;

            case R.id.iv_journal:
                Intent intent3 = new Intent(this, InspectionJournalActivity.class);
                // project_group_id defaults to "", so the extra is left out when no group is
                // stored.
                if (!TextUtils.isEmpty(project_group_id)) {
                    intent3.putExtra("project_group_id", project_group_id);
                }
                startActivity(intent3);
                break;

            case R.id.iv_add:
                Intent intent = new Intent(this, NewAddPatrolPlanActivity.class);
                // Passed here even when it is empty.
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("project_group_name", project_group_name);
                startActivity(intent);
                break;
            case R.id.iv_chart:
                Intent intent2 = new Intent(this, InspectionChartActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // The group id and name come from stored preferences, not the intent; only "all" is read
        // from the intent.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        project_group_name = SpUtils.getInstance(this).getString("project_group_name", "");
        all = intent.getStringExtra("all");
        userLevel = SpUtils.getInstance(this).getString("level", "-1");
        unitType = SpUtils.getInstance(this).getString("unit_type", "-1");
    }

    /**
     * Exactly one button ends up selected: the others are reset to white and the chosen one turns
     * red.
     */
    private void selectedButton(Button button) {
        btnAll.setSelected(false);
        btnApprove.setSelected(false);
        btnWaitHandle.setSelected(false);
        btnAll.setTextColor(getResources().getColor(R.color.white));
        btnApprove.setTextColor(getResources().getColor(R.color.white));
        btnWaitHandle.setTextColor(getResources().getColor(R.color.white));
        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.bg_red));
    }

    /**
     * 适配器
     */
    class InspectionAdapter extends FragmentPagerAdapter {
        public InspectionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are held in the list, so the pager position is the list index.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
