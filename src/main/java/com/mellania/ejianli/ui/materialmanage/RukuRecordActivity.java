package com.mellania.ejianli.ui.materialmanage;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.MaterialRukuAndChukuFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page record screen. Each page is a MaterialRukuAndChukuFragment given its record kind
 * through the "type" argument and its unit through unit_id.
 */
public class RukuRecordActivity extends BaseActivity {

    private RelativeLayout rl_top;
    private View view_top;
    private LinearLayout ll_title;
    private Button bt_left;
    private Button bt_right;
    private MainViewPager vp;

    private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<>();
    private LinearLayout ll_back;
    String unit_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transparent status bar is applied only from Lollipop on. initDatas shows rl_top
        // under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        setContentView(R.layout.activity_material_ruku_record);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
        unit_id = getIntent().getStringExtra("unit_id");
    }

    private void bindViews() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        view_top = findViewById(R.id.view_top);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private void initDatas() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);
        }

        // Page 0 gets type "2" and page 1 gets type "1". initTab indexes follow this order, with
        // the left button on page 0.
        String titles[] = {"2", "1"};

        MaterialRukuAndChukuFragment fragment1;
        OnFragmentRefreshListener onFragmentRefreshListener;
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Cleared so that a repeated call does not keep listeners of fragments that are no longer
        // in the pager.
        freshListenerList.clear();
        for (int i = 0; i < 2; i++) {


            fragment1 = new MaterialRukuAndChukuFragment();

            Bundle bundle3 = new Bundle();
            bundle3.putString("type", titles[i]);
            bundle3.putString("unit_id", unit_id);
            fragment1.setArguments(bundle3);

            fragments.add(fragment1);
            // This cast requires MaterialRukuAndChukuFragment to implement
            // OnFragmentRefreshListener; otherwise it throws ClassCastException.
            onFragmentRefreshListener = (OnFragmentRefreshListener) fragment1;
            freshListenerList.add(onFragmentRefreshListener);


        }

        // After recreation the pager shows the fragments the manager restored, so the lists must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
                freshListenerList.set(i, (OnFragmentRefreshListener) restored);
            }
        }
        vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps both pages alive, so the refresh in onResume reaches both.
        vp.setOffscreenPageLimit(2);

        initTab(0);

    }


    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < freshListenerList.size(); i++) {
            // Every resume refreshes both pages with a null argument, including the first resume
            // right after onCreate.
            freshListenerList.get(i).onRefreshFragment(null);
        }
    }

    /**
     * The selected button gets red text and the other white, then the pager moves to the matching
     * page.
     */
    private void initTab(int index) {
        if (index == 0) {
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
        vp.setCurrentItem(index);
    }

    private void bindListeners() {
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTab(0);
            }
        });
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTab(1);
            }
        });

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
