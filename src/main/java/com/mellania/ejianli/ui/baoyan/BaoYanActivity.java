package com.mellania.ejianli.ui.baoyan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 报验管理
 * 1. 人员报验
 * 2. 材料报验
 */
public class BaoYanActivity extends BaseActivity {

    private BaoYanFragmentAdapter baoYanFragmentAdapter;
    private ImageView iv_back;
    private Button btn_per_baoyan, btn_mater_baoyan;
    private MainViewPager vp_baoyan;
    /**
     * Order is the page index: 0 is the personnel page and 1 the material page, matching
     * setCurrentItem(0/1) in onClick.
     */
    private List<Fragment> mFMList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_baoyan, R.id.rl_head, 0);
        bindViews();
        bindListener();
        initViewPager();
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        btn_per_baoyan.setOnClickListener(this);
        btn_mater_baoyan.setOnClickListener(this);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_per_baoyan = (Button) findViewById(R.id.btn_per_baoyan);
        btn_mater_baoyan = (Button) findViewById(R.id.btn_mater_baoyan);
        vp_baoyan = (MainViewPager) findViewById(R.id.vp_baoyan);
    }

    /**
     * Both pages are the same BaoYanFragment class, so only their list position tells them apart.
     */
    private void initViewPager() {
        BaoYanFragment perFragment = new BaoYanFragment();//人员
        BaoYanFragment materFragment = new BaoYanFragment();//材料

        mFMList.add(perFragment);
        mFMList.add(materFragment);

        baoYanFragmentAdapter = new BaoYanFragmentAdapter(getSupportFragmentManager(), mFMList);
        vp_baoyan.setAdapter(baoYanFragmentAdapter);
        // The initial button state must match page 0: personnel red and selected, material white
        // and not selected.
        btn_per_baoyan.setTextColor(getResources().getColor(R.color.bg_red));
        btn_mater_baoyan.setTextColor(getResources().getColor(R.color.white));
        btn_per_baoyan.setSelected(true);
        btn_mater_baoyan.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_per_baoyan://人员
                selectedView(btn_per_baoyan);
                vp_baoyan.setCurrentItem(0);
                break;
            case R.id.btn_mater_baoyan://材料
                selectedView(btn_mater_baoyan);
                vp_baoyan.setCurrentItem(1);
                break;

        }
    }

    /**
     * Both buttons are reset first so exactly one stays selected and red. The argument must be a
     * Button because of the cast below.
     */
    private void selectedView(View view) {
        clearButtonSeclected();
        view.setSelected(true);
        ((Button) view).setTextColor(getResources().getColor(R.color.bg_red));

    }

    private void clearButtonSeclected() {
        btn_per_baoyan.setSelected(false);
        btn_mater_baoyan.setSelected(false);
        btn_per_baoyan.setTextColor(getResources().getColor(R.color.white));
        btn_mater_baoyan.setTextColor(getResources().getColor(R.color.white));
    }
}
