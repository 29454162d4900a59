package com.mellania.ejianli.ui.qhj.routinginspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class QhInspectionActivity extends BaseActivity {

    private List<QhInspectionParentFragment> fragments = new ArrayList<>();
    private RelativeLayout rl_back;
    private Button btn_all;
    private Button btn_launch;
    private Button btn_take_part;
    private ImageView iv_add;
    private MainViewPager view_pager;
    private String unit_type;
    private String project_group_id;
    private String module;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_qh_inspection, R.id.rl_top, R.id.view_pager);
        // fetchIntent must run before initViewPager, which reads module and unit_type to choose
        // the pages and the add button. bindViews must come before setListener and initViewPager.
        fetchIntent();
        bindViews();
        setListener();
        initViewPager();
        browseRecordAdd("62");
    }

    /**
     * 初始化视图页面以及数据
     */
    private void initViewPager() {
        // The add button appears only for unit types "5" and "17", and only when no module is
        // passed.
        if ("5".equals(unit_type) || "17".equals(unit_type)) {
            if (!StringUtil.isNullOrEmpty(module)) {
                iv_add.setVisibility(View.GONE);
            } else {
                iv_add.setVisibility(View.VISIBLE);
            }
        } else {
            iv_add.setVisibility(View.GONE);
        }

        // Page 0 always uses condition "-1". Pages 1 and 2 use "1"/"2" for unit types "5" and
        // "17", and "2"/"3" otherwise.
        QhInspectionParentFragment fragment1 = new QhInspectionParentFragment(project_group_id, "-1", module);
        fragments.add(fragment1);
        if ("5".equals(unit_type) || "17".equals(unit_type)) {
            QhInspectionParentFragment fragment2 = new QhInspectionParentFragment(project_group_id, "1", module);
            QhInspectionParentFragment fragment3 = new QhInspectionParentFragment(project_group_id, "2", module);
            fragments.add(fragment2);
            fragments.add(fragment3);

            // The same unit type check decides which header button is relabeled.
            btn_take_part.setText("我负责");
        } else {
            QhInspectionParentFragment fragment2 = new QhInspectionParentFragment(project_group_id, "2", module);
            QhInspectionParentFragment fragment3 = new QhInspectionParentFragment(project_group_id, "3", module);
            fragments.add(fragment2);
            fragments.add(fragment3);

            btn_launch.setText("我负责");
        }
        // The adapter serves pages straight from the fragments list, so the list must be filled
        // before setAdapter.
        InspectionAdapter inspectionAdapter = new InspectionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(inspectionAdapter);
        view_pager.setCurrentItem(0);
        view_pager.setOffscreenPageLimit(0);
        selectedButton(btn_all);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        btn_all = (Button) findViewById(R.id.btn_all);
        btn_launch = (Button) findViewById(R.id.btn_launch);
        btn_take_part = (Button) findViewById(R.id.btn_take_part);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        rl_back.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_launch.setOnClickListener(this);
        btn_take_part.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    /**
     * 获取传值
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        module = intent.getStringExtra("module");

        // Missing preferences fall back to "-1", and a unit_type of "-1" takes the branches for
        // types other than "5" and "17".
        unit_type = SpUtils.getInstance(this).getString("unit_type", "-1");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "-1");
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click registered in setListener.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_back:
                this.finish();
                break;
            case R.id.btn_all:
                selectedButton(btn_all);
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_launch:
                selectedButton(btn_launch);
                view_pager.setCurrentItem(1);
                break;
            case R.id.btn_take_part:
                selectedButton(btn_take_part);
                view_pager.setCurrentItem(3);
                break;
            case R.id.iv_add:
                startActivity(new Intent(QhInspectionActivity.this, QhNewInspectionActivity.class));
                break;
        }
    }

    /**
     * 顶部按钮点击效果
     *
     * @param button 被点击的按钮
     */
    private void selectedButton(Button button) {
        btn_all.setSelected(false);
        btn_launch.setSelected(false);
        btn_take_part.setSelected(false);

        btn_all.setTextColor(getResources().getColor(R.color.white));
        btn_launch.setTextColor(getResources().getColor(R.color.white));
        btn_take_part.setTextColor(getResources().getColor(R.color.white));
        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.bg_red));
    }


    //	自定义adapter
    class InspectionAdapter extends FragmentPagerAdapter {

        public InspectionAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);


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
}
