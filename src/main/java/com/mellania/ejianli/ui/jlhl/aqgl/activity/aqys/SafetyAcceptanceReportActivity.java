package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.AllReportFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.MyReportFragment;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 安全验收报告
 *
 */
public class SafetyAcceptanceReportActivity extends BaseActivity {

    private NoScrollViewPager vp_report;
    private RadioButton rb_all_file;
    private RadioButton rb_my_file;
    private RadioGroup rg_file;
    private RadioButton rb;
    private ImageView iv_back;
    /**
     * Page order matters: index 0 is MyReportFragment and index 1 is AllReportFragment. The radio
     * handler depends on this order.
     */
    private List<Fragment> list=new ArrayList<>();
    private FragAdapter fragAdapter;
    private LinearLayout ll_choose_unit;
    private TextView tv_unit_name;
    private final int SELECT_UNIT = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safety_report_list, R.id.rl_head, 0);
        setBaseTitle("安全验收报告");
        bindView();
        setListenter();

    }

    private void setListenter() {
        rg_file.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb is the currently highlighted button. Re-selecting it does nothing, so its
                // colour is not reset.
                if (rb.getId() == checkedId) {
                    return;
                }
                rb.setSelected(false);
                rb.setTextColor(getResources().getColor(R.color.white));
                switch (checkedId) {
                    case R.id.rb_all_file:
                        rb = rb_all_file;
                        // "All" maps to page 1 and "my" maps to page 0, matching the order the
                        // fragments were added.
                        vp_report.setCurrentItem(1);
                        break;
                    case R.id.rb_my_file:
                        rb = rb_my_file;
                        vp_report.setCurrentItem(0);
                        break;
                }
                rb.setSelected(true);
                rb.setTextColor(getResources().getColor(R.color.red));

            }
        });
        // rb must already be set by bindView, so bindView has to run before this method.
        rb.setSelected(true);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void bindView() {
        vp_report= (NoScrollViewPager) findViewById(R.id.vp_report);
        rg_file = (RadioGroup) findViewById(R.id.rg_file);
        rb_all_file = (RadioButton) findViewById(R.id.rb_all_file);
        rb_my_file = (RadioButton) findViewById(R.id.rb_my_file);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Starts on "my" reports, matching page 0 shown by default.
        rb = rb_my_file;
        onTitleLeftClick();
        list.add(new MyReportFragment());
        list.add(new AllReportFragment());
        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vp_report.setAdapter(fragAdapter);
        // For 质监站 and 建设单位 users, only the all-reports page is shown and the switch is hidden.
        if(Util.isCurrentUnitIsZhiJianZhan(this)||Util.isCurrentUnitIsJianShe(this)){
            vp_report.setCurrentItem(1);
            rg_file.setVisibility(View.GONE);
            findViewById(R.id.tv_title_problem).setVisibility(View.VISIBLE);
        }else {
            vp_report.setCurrentItem(0);
        }
        findViewById(R.id.tv_screening).setVisibility(View.GONE);
    }
}
