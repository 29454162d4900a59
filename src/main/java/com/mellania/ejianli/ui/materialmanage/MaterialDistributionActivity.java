package com.mellania.ejianli.ui.materialmanage;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.MaterialDistributionFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

//1,领用,2,归还
public class MaterialDistributionActivity extends BaseActivity {
    /**
     * Two-page screen: the left button shows page 0 (type "1") and the right button shows page 1
     * (type "2").
     */
    private View view_top;
    private ImageView iv_back;
    private Button bt_left;
    private Button bt_right;
    private ImageView iv_add;
    private MainViewPager vp;
    private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<>();
    private String material_model_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar is applied only from API 21, and view_top is shown on the
        // same versions so the two stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏为透明
            StatusBarUtil.setImgTransparent(this);
        }
        setContentView(R.layout.base_two_tab);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    /***
     * 获取意图
     */
    private void fetchIntent() {
        material_model_id = getIntent().getStringExtra("material_model_id");
    }

    private void bindViews() {
        view_top = this.findViewById(R.id.view_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private void initDatas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        bt_left.setText("领取");
        bt_right.setText("归还");
        iv_add.setVisibility(View.GONE);
        //Fragment
        List<Fragment> fragmentList = new ArrayList<>();
        freshListenerList.clear();
        // The type for each page comes from its index here, so button order, page order and this
        // array must match.
        String[] types = new String[]{"1", "2"};
        for (int i = 0; i < 2; i++) {
            MaterialDistributionFragment fragment = new MaterialDistributionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", types[i]);
            bundle.putString("material_id", material_model_id);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vp.setOffscreenPageLimit(freshListenerList.size());//给Fragment预加载
        initTab(0);
    }

    /**
     * The first onResume follows onCreate, which has just built fresh fragments, so the refresh is
     * skipped once and runs on later resumes.
     */
    private boolean isResumed = false;

    @Override
    protected void onResume() {
        super.onResume();

        if (isResumed) {
            for (int i = 0; i < freshListenerList.size(); i++) {
                freshListenerList.get(i).onRefreshFragment(null);
            }
        }
        isResumed = true;
    }

    /**
     * type is a page index, 0 or 1, not the "1"/"2" type string passed to the fragments. It sets
     * both button states and then moves the pager.
     */
    private void initTab(int type) {
        if (type == 0) {
            bt_left.setSelected(true);
            bt_left.setTextColor(getResources().getColor(R.color.font_red));
            bt_right.setSelected(false);
            bt_right.setTextColor(getResources().getColor(R.color.white));
        } else {
            bt_left.setSelected(false);
            bt_left.setTextColor(getResources().getColor(R.color.white));
            bt_right.setSelected(true);
            bt_right.setTextColor(getResources().getColor(R.color.font_red));
        }
        vp.setCurrentItem(type);
    }

    private void getDatas() {

    }


    private void bindListeners() {
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTab(0);
            }
        });
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTab(1);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
