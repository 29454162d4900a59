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
 * Hosts two SpecialPersonMainFragment pages, company first and project second, which the two
 * buttons above the pager switch between.
 */
public class SpecialPersonnelTwoMainActivity extends BaseActivity {
    private List<Fragment> fragments = new ArrayList<>();

    private SpecialPersonMainFragment specialCityFragment;
    private SpecialPersonMainFragment specialProjectFragment;

    private VpContentAdapter vpContentAdapter;


    private Button btn_company, btn_project;
    private ViewPager view_pager;

    private ImageView iv_back, iv_add, iv_search;

    /**
     * Request code for the add screen. onActivityResult here only forwards results to super.
     */
    private static final int TO_ADD = 1;
    private String unit_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_special_personnel_two_main, R.id.rl_top, R.id.view_pager);
        fetchIntent();
        bindViews();
        setListener();
        initDatas();
        initViewPager();

        // The add icon is shown only for unit type "7".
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
        unit_type = SpUtils.getInstance(context).get("unit_type", null);
    }


    private void initDatas() {
        // Starts with the company button highlighted, to match the pager's initial page 0.
        btn_company.setSelected(true);
        btn_company.setTextColor(getResources().getColor(R.color.font_red));
        btn_project.setSelected(false);
        btn_project.setTextColor(getResources().getColor(R.color.white));

    }


    private void initViewPager() {
        // Page 0 is built with "1" and page 1 with "2". The order in which they are added to
        // fragments decides which button opens which page.
        specialCityFragment = new SpecialPersonMainFragment("1");
        specialProjectFragment = new SpecialPersonMainFragment("2");

        fragments.add(specialCityFragment);
        fragments.add(specialProjectFragment);

        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        view_pager.setAdapter(vpContentAdapter);
        view_pager.setCurrentItem(0);//设置当前显示标签页为第一页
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
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_add:
                Intent intent = new Intent(context, AddSpecialPersonActivity.class);
                startActivityForResult(intent, TO_ADD);
                break;

            case R.id.btn_company:
                //公司
                btn_company.setSelected(true);
                btn_company.setTextColor(getResources().getColor(R.color.font_red));
                btn_project.setSelected(false);
                btn_project.setTextColor(getResources().getColor(R.color.white));
                // Index 0 is the company fragment added first in initViewPager.
                view_pager.setCurrentItem(0);
                break;

            case R.id.btn_project:
                //项目
                btn_project.setSelected(true);
                btn_project.setTextColor(getResources().getColor(R.color.font_red));
                btn_company.setSelected(false);
                btn_company.setTextColor(getResources().getColor(R.color.white));
                // Index 1 is the project fragment added second in initViewPager.
                view_pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Serves the prebuilt fragments in list order. Adding or reordering entries in fragments
     * changes which button maps to which page.
     */
    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fragmentManager) {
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
