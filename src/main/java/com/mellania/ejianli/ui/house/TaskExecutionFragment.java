package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.view.Content_NoSccrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Task list with five tabs. Each page is an AllFragment built from a condition key and the project
 * group id, and the radio buttons switch pages 0 to 4.
 */
public class TaskExecutionFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    private TextView tv_title;
    private RadioButton rb_all;
    private RadioButton rb_jinxing;
    private RadioButton rb_confirm;
    private RadioButton rb_reject;
    private RadioButton rb_finish;
    private View view;
    private RadioGroup rgp_content_base_title;
    private Content_NoSccrollViewPager vp_viewPager;
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private ImageView iv_back;
    private ImageView iv_add;
    private List<BaseFragment> list;
    /**
     * These keys are passed unchanged to AllFragment. Their order in getData fixes which page each
     * radio button selects.
     */
    private String condition_Key="10";
    private String executing_condition_Key="16";
    private String confirm_condition_Key = "13";
    private String reject_condition_Key = "14";
    private String finish_condition_Key="15";
    private String project_group_id;

    public TaskExecutionFragment() {
    }

    /**
     * The group id is handed to every tab's AllFragment. It is kept in the arguments, so a page
     * restored after recreation lists the same group's tasks.
     */
    public TaskExecutionFragment(String project_group_id) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        project_group_id = getArguments().getString("project_group_id");

        view = View.inflate(activity, R.layout.task_execution_fragment, null);
        // bindViews must come first because getData uses vp_viewPager and rb_all. Listeners are
        // attached last, so the initial selection fires no callback.
        bindViews();
        getData();
        bindListeners();
        return view;
    }

    private void bindViews() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("任务执行");
        rb_all = (RadioButton) view.findViewById(R.id.rb_all);
        rb_jinxing=(RadioButton)view.findViewById(R.id.rb_jinxing);
        rb_confirm=(RadioButton)view.findViewById(R.id. rb_confirm);
        rb_reject=(RadioButton)view.findViewById(R.id.rb_reject);
        rb_finish=(RadioButton)view.findViewById(R.id.rb_finish);
        rgp_content_base_title = (RadioGroup) view.findViewById(R.id.rgp_content_base_title);
        vp_viewPager = (Content_NoSccrollViewPager) view.findViewById(R.id.vp_viewPager);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        // Both icons are hidden, but rl_add still gets a click listener in bindListeners and opens
        // NewTaskActivity.
        iv_add.setVisibility(View.GONE);

    }

    private void getData() {
        list = new ArrayList<>();
        AllFragment all_fragment=new AllFragment(condition_Key,project_group_id);
        AllFragment jinxing_fragment=new AllFragment(executing_condition_Key,project_group_id);
        AllFragment confirm_fragment=new AllFragment(confirm_condition_Key,project_group_id);
        AllFragment reject_fragment=new AllFragment(reject_condition_Key,project_group_id);
        AllFragment finish_fragment=new AllFragment(finish_condition_Key,project_group_id);
        // Add order is the page index: 0 all (10), 1 executing (16), 2 confirm (13), 3 reject
        // (14), 4 finish (15). onCheckedChanged must use the same indices.
        list.add(all_fragment);
        list.add(jinxing_fragment);
        list.add(confirm_fragment);
        list.add(reject_fragment);
        list.add(finish_fragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        vp_viewPager.setAdapter(new AllFragmentPagerAdapter(getChildFragmentManager(), list));
        // Sets the first tab's look by hand, matching the rb_all branch below, because no check
        // event fires at startup.
        rb_all.setSelected(true);
        rb_all.setBackgroundResource(R.drawable.com_tab);
        vp_viewPager.setCurrentItem(0);
    }


    private void bindListeners() {
        rgp_content_base_title.setOnCheckedChangeListener(this);
        rl_add.setOnClickListener(this);
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clears every tab background first, so only the checked button ends up with com_tab.
        reSetImg();
        // Scans the children for the checked button instead of using checkedId. Every child is
        // cast to RadioButton, so the group must contain only radio buttons.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.isChecked()) {
                switch (rb.getId()) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void reSetImg() {
        rb_all.setBackgroundResource(R.drawable.com_tab_normal);
        rb_jinxing.setBackgroundResource(R.drawable.com_tab_normal);
        rb_confirm.setBackgroundResource(R.drawable.com_tab_normal);
        rb_reject.setBackgroundResource(R.drawable.com_tab_normal);
        rb_finish.setBackgroundResource(R.drawable.com_tab_normal);
    }

    @Override
    public void onClick(View v) {
        // Only rl_add is handled here; every other click goes to the base class alone.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_add:
                startActivity(new Intent(getActivity(), NewTaskActivity.class));
                break;
            default:
                break;
        }
    }
}
