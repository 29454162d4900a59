package com.mellania.ejianli.ui.ebim.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ebim.fragment.NewPlanAllFragment;
import com.mellania.ejianli.ui.ebim.fragment.NewPlanMyFragment;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab plan list over a pager that cannot be swiped, so tabs change only through the radio
 * group. The intent extras are kept and exposed through getters, and the back result depends on
 * setBimLocation.
 */
public class BimPlanShowListActivity extends BaseActivity {
    private RelativeLayout ll_personnel_title;
    private NoScrollViewPager vp;
    private List<Fragment> list = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private ImageView iv_back;
    private RadioGroup rg_title;
    private RadioButton rb_my;
    private RadioButton rb_all;
    private String bim_model_id;
    private String bim_component_id;
    private String bim_type;
    private String uuid;
    boolean showBimLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_bim_plan_show, R.id.ll_personnel_title, 0);
        // Order matters: bindListenter uses rg_title and vp, which are assigned in bindViews, so
        // it must run after it.
        bindIntent();
        bindViews();
        bindListenter();
        net();
    }

    private void bindIntent() {
        bim_model_id = getIntent().getStringExtra("bim_model_id");
        bim_type = getIntent().getStringExtra("bim_type");
        bim_component_id = getIntent().getStringExtra("bim_component_id");
        uuid = getIntent().getStringExtra("uuid");
    }

    private void net() {

    }

    private void bindListenter() {
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id maps to a page index. Any id other than rb_my selects page 1, so
                // the indices must match the add order below.
                if (checkedId == R.id.rb_my) {
                    vp.setCurrentItem(0);
                } else {
                    vp.setCurrentItem(1);
                }
            }
        });
        // Page 0 is the "my" fragment and page 1 is "all". This order is what onCheckedChanged
        // relies on.
        list.add(new NewPlanMyFragment());
        list.add(new NewPlanAllFragment());
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at 2 and must equal list.size(), or getItem would index past the list.
                return 2;
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        vp.setAdapter(pagerAdapter);
    }

    private void bindViews() {

        ll_personnel_title = findViewById(R.id.ll_personnel_title);
        iv_back = findViewById(R.id.iv_back);
        rg_title = findViewById(R.id.rg_title);
        rb_my = findViewById(R.id.rb_my);
        rb_all = findViewById(R.id.rb_all);
        vp = (NoScrollViewPager) findViewById(R.id.vp);
    }

    public String getBim_model_id() {
        return bim_model_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getBim_component_id() {
        return bim_component_id;
    }

    public String getBim_type() {
        return bim_type;
    }

    public void setBimLocation(boolean showBimLocation) {
        this.showBimLocation = showBimLocation;
    }

    @Override
    public void onBackPressed() {
        // Reports CALLBACK_FRESH only after setBimLocation(true). Otherwise the caller gets the
        // default result. This must happen before super.onBackPressed, which finishes the
        // activity.
        if (showBimLocation) {
            setResult(SearchModelView.CALLBACK_FRESH);
        }
        super.onBackPressed();
    }
}
