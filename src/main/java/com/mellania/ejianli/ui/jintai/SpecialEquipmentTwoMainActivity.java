package com.mellania.ejianli.ui.jintai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特种设备二级首页
 *
 */
public class SpecialEquipmentTwoMainActivity extends BaseActivity {

    private static final int TO_ADD = 1;


    private ImageView iv_back, iv_add, iv_search;
    private Button btn_company, btn_project;
    private ViewPager view_pager;
    private String unit_type;


    private List<Fragment> fragments = new ArrayList<>();
    private SpecialEquipmentMainFragment specialCityFragment;
    private SpecialEquipmentMainFragment specialProjectFragment;

    private VpContentAdapter vpContentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_special_personnel_two_main, R.id.rl_top, R.id.view_pager);
        fetchIntent();
        bindViews();
        setListener();
        initDatas();
        initViewPager();
        // The add button shows only when the stored unit_type is "7". A missing value (null) hides
        // it.
        if ("7".equals(unit_type)) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
        }

    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        btn_company = (Button) findViewById(R.id.btn_company);
        btn_project = (Button) findViewById(R.id.btn_project);


        view_pager = (ViewPager) findViewById(R.id.view_pager);

    }

    private void fetchIntent() {

        // Read from shared preferences, not from the intent. It may be null when the key is
        // absent.
        unit_type = SpUtils.getInstance(context).get("unit_type", null);

    }

    private void initDatas() {


        // The company button starts selected to match pager item 0, which setCurrentItem(0) shows.
        btn_company.setSelected(true);
        btn_company.setTextColor(getResources().getColor(R.color.font_red));
        btn_project.setSelected(false);
        btn_project.setTextColor(getResources().getColor(R.color.white));


    }

    private void initViewPager() {

        // Order matters. Index 0 is the company-level fragment ("1") and index 1 is the
        // project-level one ("2"). The tab buttons switch by these indexes.
        specialCityFragment = new SpecialEquipmentMainFragment("1");
        specialProjectFragment = new SpecialEquipmentMainFragment("2");


        fragments.add(specialCityFragment);
        fragments.add(specialProjectFragment);


        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        view_pager.setAdapter(vpContentAdapter);

        view_pager.setCurrentItem(0);


    }

    private void setListener() {

        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        btn_company.setOnClickListener(this);
        btn_project.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_company:
                // Only one tab is selected at a time. The selected tab gets font_red and the other
                // goes back to white.
                btn_company.setSelected(true);
                btn_company.setTextColor(getResources().getColor(R.color.font_red));

                btn_project.setSelected(false);
                btn_project.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_project:
                btn_project.setSelected(true);
                btn_project.setTextColor(getResources().getColor(R.color.font_red));

                btn_company.setSelected(false);
                btn_company.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add://添加
                startActivityForResult(new Intent(context, AddSpecialEquipmentActivity.class), TO_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fragment适配器
     *
     */
    class VpContentAdapter extends FragmentPagerAdapter {

        /**
         * Serves the two prebuilt fragments from the fragments list, so getCount is always 2.
         */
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
}
