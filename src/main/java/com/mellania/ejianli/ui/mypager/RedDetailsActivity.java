package com.mellania.ejianli.ui.mypager;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.topupaward.view.redfragment.RedIncomeFrament;
import com.mellania.ejianli.ui.topupaward.view.redfragment.RedPayOffFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen with two pager pages, income at index 0 and payout at index 1. The date icon opens
 * the filter of the visible page.
 */
public class RedDetailsActivity extends BaseActivity {
    private List<Fragment> list = new ArrayList<Fragment>();
    private RadioGroup rg_income;
    private RadioButton rb_income_details;
    private RadioButton rb_income_expenses_details;
    private RadioButton rb_expenses_details;
    private View view_1;
    private View view_2;
    private View view_3;
    private NoScrollViewPager vp_red;
    private FragAdapter fragAdapter;
    private RadioButton rb_temp;
    private View view_temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.red_details_activity);
        setBaseTitle("明细");
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        setRight1ResouceId(R.drawable.red_date);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The casts depend on the order of list built in bindViews: RedIncomeFrament first, then
        // RedPayOffFragment.
        if (vp_red.getCurrentItem() == 0) {
            RedIncomeFrament redIncomeFrament = (RedIncomeFrament) list.get(0);
            redIncomeFrament.showTimewPw();
        } else if (vp_red.getCurrentItem() == 1) {
            RedPayOffFragment redPayOffFragment = (RedPayOffFragment) list.get(1);
            redPayOffFragment.showTimewPw();

        }
    }

    private void bindListener() {
        rg_income.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_temp is the highlighted button. Re-selecting it does nothing, which also
                // stops changeTitle from clearing its own highlight.
                if (rb_temp.getId() == checkedId) {
                    return;
                }
                // Only the income and expenses buttons change pages. Any other id leaves the pager
                // as it is.
                switch (checkedId) {
                    case R.id.rb_income_details:
                        changeTitle(rb_income_details, view_2);
                        vp_red.setCurrentItem(0);
                        break;
                    case R.id.rb_expenses_details:
                        changeTitle(rb_expenses_details, view_3);
                        vp_red.setCurrentItem(1);
                        break;
                }

            }
        });
        // Must come after the listener is set, because the check fires it and styles the income
        // tab for page 0.
        rb_income_details.setChecked(true);
    }

    private void changeTitle(RadioButton rb, View view) {
        rb.setTextColor(getResources().getColor(R.color.font_red));
        view.setBackgroundColor(getResources().getColor(R.color.font_red));
        // The old highlight is cleared before rb_temp and view_temp are replaced, so it must stay
        // before those assignments.
        view_temp.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        rb_temp.setTextColor(getResources().getColor(R.color.gray_normal));
        rb_temp = rb;
        view_temp = view;
    }

    private void bindViews() {
        rg_income = (RadioGroup) findViewById(R.id.rg_income);
        rb_income_details = (RadioButton) findViewById(R.id.rb_income_details);
        rb_income_expenses_details = (RadioButton) findViewById(R.id.rb_income_expenses_details);
        rb_expenses_details = (RadioButton) findViewById(R.id.rb_expenses_details);
        vp_red = (NoScrollViewPager) findViewById(R.id.vp_red);
        // The initial rb_temp and view_temp give the first changeTitle call something to grey out.
        rb_temp = rb_income_expenses_details;
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_temp = view_1;

        list.add(new RedIncomeFrament());

        list.add(new RedPayOffFragment());
        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vp_red.setAdapter(fragAdapter);
        vp_red.setCurrentItem(0);

    }

}
