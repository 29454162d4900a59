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
import com.mellania.ejianli.ui.ebim.fragment.AllPatrolFragment;
import com.mellania.ejianli.ui.ebim.fragment.MyPatrolFragment;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检列表
 */

public class PatrolListActivity extends BaseActivity {
    /**
     * Views and extras are filled in by bindViews() and bindIntent() during onCreate, not where
     * they are declared.
     */
    private ImageView        iv_back;                 //返回
    private RadioGroup       rg_title;                //左右tab切换
    private RadioButton      rb_my;                   //我的巡检
    private RadioButton      rb_all;                  //全部巡检
    private NoScrollViewPager vp;                     //viewpage
    private RelativeLayout ll_personnel_title;
    private List<Fragment>     list = new ArrayList<Fragment>();
    private FragmentPagerAdapter pagerAdapter;
    private String             bim_model_id;
    private String             bim_component_id;     //构件的id
    private String             uuid;
    private String             bim_type;
    /**
     * Set by a child page through setBimLocation(); read only in onBackPressed().
     */
    boolean showBimLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_bim_plan_show, R.id.ll_personnel_title, View.VISIBLE);

        bindIntent();
        // Views must be looked up before bindListenter(), which uses rg_title and vp. Swapping
        // these two calls leaves both null there.
        bindViews();
        bindListenter();
        net();
    }

    private void net() {
    }

    private void bindIntent() {
        bim_model_id = getIntent().getStringExtra("bim_model_id");
        bim_type = getIntent().getStringExtra("bim_type");
        bim_component_id = getIntent().getStringExtra("bim_component_id");
        uuid = getIntent().getStringExtra("uuid");

    }

    private void bindListenter() {
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Page 0 is MyPatrolFragment and page 1 is AllPatrolFragment, in the order they
                // are added to list below. Any checked id other than rb_my, including rb_all, goes
                // to page 1.
                if (checkedId == R.id.rb_my) {
                    vp.setCurrentItem(0);
                } else {
                    vp.setCurrentItem(1);
                }
            }
        });
        list.add(new MyPatrolFragment());
        list.add(new AllPatrolFragment());

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                // This count is fixed and must match the size of list. A third fragment added to
                // list would never be shown.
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
        ll_personnel_title = (RelativeLayout) findViewById(R.id.ll_personnel_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rb_my = (RadioButton) findViewById(R.id.rb_my);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        vp = (NoScrollViewPager) findViewById(R.id.vp);
    }

    /**
     * These getters return the raw intent extras. Each one is null when the caller did not pass
     * that extra.
     */
    public String getBim_model_id() {
        return bim_model_id;
    }
    public String getUuid(){
        return uuid;
    }

    public String getBim_component_id() {
        return bim_component_id;
    }

    public String getBim_type() {
        return bim_type;
    }

    /**
     * set是否显示位置
     * @param showBimLocation
     */
    public void setBimLocation(boolean showBimLocation) {
        // Only onBackPressed() reads this flag; the iv_back click goes through it too.
        this.showBimLocation = showBimLocation;
    }

    @Override
    public void onBackPressed() {
        //判断子页面是否返回位置回bim
        if (showBimLocation){
            // The result is only set when the flag is true. Otherwise the activity's result is
            // left as it was.
            setResult(SearchModelView.CALLBACK_FRESH);
        }
        super.onBackPressed();
    }
}
