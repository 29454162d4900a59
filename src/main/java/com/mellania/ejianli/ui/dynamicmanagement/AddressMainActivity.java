package com.mellania.ejianli.ui.dynamicmanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;

public class AddressMainActivity extends BaseActivity {

    private Button btn_jianli;

    private Button btn_shigong;

    private Button btn_jiafang;

    private Button btn_shejidanwei;

    private ArrayList<AddressFragment> fragments = new ArrayList<>();

    private MainViewPager vp_month;

    private ImageView iv_back;

    private String token;

    private String project_group_id;

    private String user_level;

    private String unit_type;

    private String unit_id;

    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_address_main, R.id.rl_head, R.id.vp_month);
        // Views must be bound before initViewPager, which uses vp_month and btn_jianli.
        bindViews();
        bindListener();
        initData();
        initViewPager();
    }


    private void initViewPager() {
        // The page order fixes the unit_type of each page: index 0 is "1", 1 is "2", 2 is "3", 3
        // is "4". onClick must use the same button-to-index mapping.
        AddressFragment jianliFragment = new AddressFragment("1");
        AddressFragment shigongFragment = new AddressFragment("2");
        AddressFragment jiafangFragment = new AddressFragment("3");
        AddressFragment shejidanweiFragment = new AddressFragment("4");
        fragments.add(jianliFragment);
        fragments.add(shigongFragment);
        fragments.add(jiafangFragment);
        fragments.add(shejidanweiFragment);
        AddressAdapter contentAdapter = new AddressAdapter(getSupportFragmentManager());
        vp_month.setAdapter(contentAdapter);
        // Highlighting btn_jianli together with page 0 keeps the buttons and the pager in step on
        // first display.
        selectedButton(btn_jianli);
        vp_month.setCurrentItem(0);
    }

    private void bindListener() {
        btn_jianli.setOnClickListener(this);
        btn_shigong.setOnClickListener(this);
        btn_jiafang.setOnClickListener(this);
        btn_shejidanwei.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void bindViews() {
        btn_jianli = (Button) findViewById(R.id.btn_jianli);
        btn_shigong = (Button) findViewById(R.id.btn_shigong);
        btn_jiafang = (Button) findViewById(R.id.btn_jiafang);
        btn_shejidanwei = (Button) findViewById(R.id.btn_shejidanwei);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        vp_month = (MainViewPager) findViewById(R.id.vp_month);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_jiafang:
                selectedButton(btn_jiafang);
                type = "3";
                vp_month.setCurrentItem(2);

                break;

            case R.id.btn_jianli:
                selectedButton(btn_jianli);

                type = "1";
                vp_month.setCurrentItem(0);

                break;

            case R.id.btn_shejidanwei:
                selectedButton(btn_shejidanwei);
                type = "4";

                vp_month.setCurrentItem(3);
                break;

            case R.id.btn_shigong:
                selectedButton(btn_shigong);
                type = "2";

                vp_month.setCurrentItem(1);
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }

    class AddressAdapter extends FragmentPagerAdapter {

        public AddressAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The prebuilt AddressFragment instances are returned in list order. Their position
            // decides the unit_type each page requests.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void initData() {


    }

    /**
     * All four buttons are first reset to unselected and white text, so exactly one button ends up
     * selected in bg_red.
     */
    private void selectedButton(Button selected) {
        btn_jianli.setSelected(false);
        btn_shigong.setSelected(false);
        btn_jiafang.setSelected(false);
        btn_shejidanwei.setSelected(false);

        btn_jianli.setTextColor(getResources().getColor(R.color.white));
        btn_shigong.setTextColor(getResources().getColor(R.color.white));
        btn_jiafang.setTextColor(getResources().getColor(R.color.white));
        btn_shejidanwei.setTextColor(getResources().getColor(R.color.white));

        selected.setSelected(true);
        selected.setTextColor(getResources().getColor(R.color.bg_red));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
