package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.view.Content_NoSccrollViewPager;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts five AllFragment pages that share project_group_id and differ only by condition key. A
 * radio group above the pager switches between them.
 */
public class MyDistributionFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    private Context context;
    private TextView tv_title;
    private View view;
    private RadioButton rb_all;
    private RadioButton rb_jinxing;
    private RadioButton rb_confirm;
    private RadioButton rb_reject;
    private RadioButton rb_finish;
    private Content_NoSccrollViewPager vp_viewPager;
    private RadioGroup rgp_content_base_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private List<BaseFragment> list;
    /**
     * The condition keys are handed unchanged to AllFragment. Which key feeds which tab is set by
     * the order pages are added in getData.
     */
    private String condition_Key = "20";
    private String executing_condition_Key = "26";//执行中
    private String confirm_condition_Key = "23";
    private String reject_condition_Key = "24";
    private String finish_condition_Key = "25";//已验收
    private String project_group_id;

    public MyDistributionFragment() {
    }

    /**
     * The group id is kept in the arguments, so a page restored after recreation lists the same
     * group's tasks.
     */
    public MyDistributionFragment(String project_group_id){
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        project_group_id = getArguments().getString("project_group_id");

        // Inflated without a parent. ViewUtils.inject needs the inflated view, so it must run
        // after this line.
        view = View.inflate(activity, R.layout.my_distribution, null);
        ViewUtils.inject(this, view);

        // bindViews must run first, because getData and bindListeners both dereference the views
        // it looks up.
        bindViews();
        getData();
        bindListeners();
        return view;
    }

    private void bindViews() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("我的分配");

         rb_all = (RadioButton) view.findViewById(R.id.rb_all);
         rb_jinxing = (RadioButton) view.findViewById(R.id.rb_jinxing);
         rb_confirm = (RadioButton) view.findViewById(R.id.rb_confirm);
         rb_reject = (RadioButton) view.findViewById(R.id.rb_reject);//已退回
         rb_finish = (RadioButton) view.findViewById(R.id.rb_finish);//已验收

         rgp_content_base_title = (RadioGroup) view.findViewById(R.id.rgp_content_base_title);

         vp_viewPager = (Content_NoSccrollViewPager) view.findViewById(R.id.vp_viewPager);

        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);

    }

    private void getData() {
        list = new ArrayList<>();
        AllFragment allFragment = new AllFragment(condition_Key,project_group_id);
        AllFragment executing_fragment = new AllFragment(executing_condition_Key,project_group_id);
        AllFragment confirm_fragment = new AllFragment(confirm_condition_Key,project_group_id);
        AllFragment reject_fragment = new AllFragment(reject_condition_Key,project_group_id);
        AllFragment finish_fragment = new AllFragment(finish_condition_Key,project_group_id);

        // List order fixes the page indices that onCheckedChanged uses: 0 all, 1 executing, 2
        // confirm, 3 reject, 4 finish. Reordering here needs matching changes there.
        list.add(allFragment);
        list.add(executing_fragment);
        list.add(confirm_fragment);
        list.add(reject_fragment);
        list.add(finish_fragment);

        Log.i("My_fragment", "执行到此处");
        // The pages are nested inside this fragment, so they are managed by the child fragment
        // manager.
        vp_viewPager.setAdapter(new AllFragmentPagerAdapter(getChildFragmentManager(), list));
        // The first tab is highlighted with setSelected, not setChecked, so no change event fires
        // here. Listeners are not bound yet in any case.
        rb_all.setSelected(true);
        rb_all.setBackgroundResource(R.drawable.com_tab);
        vp_viewPager.setCurrentItem(0);
    }

    private void bindListeners() {
        rgp_content_base_title.setOnCheckedChangeListener(this);
        rl_add.setOnClickListener(this);
        rl_back.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Every tab background is reset first, and the matching case below re-applies com_tab to
        // the checked button only.
        reSetImg();
        // Each child of the group is cast to RadioButton, so adding any other view type to the
        // group would throw here.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                switch (radioButton.getId()) {
                    case R.id.rb_all:
                        rb_all.setSelected(true);
                        rb_jinxing.setSelected(false);
                        rb_confirm.setSelected(false);
                        rb_reject.setSelected(false);
                        rb_finish.setSelected(false);

                        rb_all.setBackgroundResource(R.drawable.com_tab);
                        vp_viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_jinxing:
                        rb_jinxing.setSelected(true);
                        rb_all.setSelected(false);
                        rb_confirm.setSelected(false);
                        rb_reject.setSelected(false);
                        rb_finish.setSelected(false);
                        rb_jinxing.setBackgroundResource(R.drawable.com_tab);
                        vp_viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_confirm:
                        rb_confirm.setSelected(true);
                        rb_jinxing.setSelected(false);
                        rb_all.setSelected(false);
                        rb_reject.setSelected(false);
                        rb_finish.setSelected(false);

                        rb_confirm.setBackgroundResource(R.drawable.com_tab);
                        vp_viewPager.setCurrentItem(2);
                        break;
                    case R.id.rb_reject:
                        rb_reject.setSelected(true);
                        rb_jinxing.setSelected(false);
                        rb_all.setSelected(false);
                        rb_confirm.setSelected(false);
                        rb_finish.setSelected(false);
                        rb_reject.setBackgroundResource(R.drawable.com_tab);
                        vp_viewPager.setCurrentItem(3);

                        break;
                    case R.id.rb_finish:
                        rb_finish.setSelected(true);
                        rb_all.setSelected(false);
                        rb_jinxing.setSelected(false);
                        rb_confirm.setSelected(false);
                        rb_reject.setSelected(false);
                        rb_finish.setBackgroundResource(R.drawable.com_tab);
                        vp_viewPager.setCurrentItem(4);
                        break;

                }
            }
        }

    }

    /**
     * Restores the normal background on all five tabs. The caller then marks the active one.
     */
    private void reSetImg() {
        rb_all.setBackgroundResource(R.drawable.com_tab_normal);
        rb_jinxing.setBackgroundResource(R.drawable.com_tab_normal);
        rb_confirm.setBackgroundResource(R.drawable.com_tab_normal);
        rb_reject.setBackgroundResource(R.drawable.com_tab_normal);
        rb_finish.setBackgroundResource(R.drawable.com_tab_normal);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {


            // Back closes the whole hosting activity, not just this fragment.
            case R.id.rl_back:
                getActivity().finish();

                break;
            case R.id.rl_add:

                // Opens task assignment for the same project group.
                Intent intent = new Intent(getActivity(), TaskAssignmentActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;


        }


    }
}
