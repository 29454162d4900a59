package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.base.project.updatehistorydata.IndependenceDataCheckedFragment;
import com.mellania.ejianli.base.project.updatehistorydata.TaskDataCheckedFragment;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick data from two tabs, task data and independent data. The checked items go back
 * to the caller as "LinkMimes".
 */
public class AssociatedDataActivity extends BaseActivity {


    private ImageView ivBack;
    private RadioButton rbTask;
    private RadioButton rbIndependence;
    private RadioGroup rg;
    private ImageView ivSearch;
    private RelativeLayout rlHead;
    private MainViewPager vpData;
    private List<Fragment> fragments = new ArrayList<>();
    private VpContentAdapter vpContentAdapter;
    TaskDataCheckedFragment taskDataFragment;//任务栏传值
    IndependenceDataCheckedFragment independenceDataFragment;//独立栏传值
    private String name;
    private String model;
    private String project_id;
    private String originated;
    private String template_unit_kind;
    private String project_group_id;
    private String template_type_id;
    private String branch_subitem_id;
    /**
     * -1 stands for "not passed in the intent", as in fetchIntent.
     */
    private int parent_custom_id = -1;
    private int all_data = -1;
    private String excludeMimesOfProjectTask;
    private CheckBox cb_all_check;
    private TextView tv_num;
    /**
     * Running count of checked items across both pages. alterNum keeps it up to date, and
     * tv_archive refuses to archive while it is 0.
     */
    private int numAll = 0;
    /**
     * True while alterNum sets cb_all_check itself. The listener then ignores the change instead
     * of re-checking every item.
     */
    private boolean cb_all_check_setchecked = false;
    private TextView tv_archive;
    private LinearLayout ll_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_task_associated_data, R.id.rl_head, R.id.vp_data);
        fetchIntent();
        bindView();
        setListener();
        initViewPager();
    }

    private void initViewPager() {
        taskDataFragment = new TaskDataCheckedFragment();
        // Both fragments get the same arguments bundle.
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        bundle.putString("template_type_id", template_type_id);
        bundle.putString("originated", originated);
        bundle.putString("template_unit_kind", template_unit_kind);
        bundle.putString("branch_subitem_id", branch_subitem_id);
        bundle.putString("model", model);
        bundle.putInt("parent_custom_id", parent_custom_id);
        bundle.putInt("all_data", all_data);
        bundle.putString("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
        taskDataFragment.setArguments(bundle);
        independenceDataFragment = new IndependenceDataCheckedFragment();
        independenceDataFragment.setArguments(bundle);
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskDataCheckedFragment) {
                taskDataFragment = (TaskDataCheckedFragment) f;
            } else if (f instanceof IndependenceDataCheckedFragment) {
                independenceDataFragment = (IndependenceDataCheckedFragment) f;
            }
        }
        // Order matters: index 0 is the task page and index 1 the independent page. The radio
        // group and the request-code routing in onActivityResult both rely on it.
        fragments.add(taskDataFragment);
        fragments.add(independenceDataFragment);
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        vpData.setAdapter(vpContentAdapter);
        vpData.setCurrentItem(0);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_task) {
                    vpData.setCurrentItem(0);
                } else {
                    vpData.setCurrentItem(1);
                }
            }
        });
        cb_all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Skip changes made from code in alterNum; only a user tap should check or clear
                // everything.
                if (cb_all_check_setchecked) {
                    return;
                }
                if (isChecked) {
                    // The count restarts from 0 before every item is checked. This branch does not
                    // refresh tv_num.
                    numAll = 0;
                    taskDataFragment.setAllChecked(true);
                    independenceDataFragment.setAllChecked(true);
                } else {
                    numAll = 0;
                    taskDataFragment.setAllChecked(false);
                    independenceDataFragment.setAllChecked(false);
                    // Clearing everything resets the shown count to 0 at once.
                    tv_num.setText(numAll + "");
                }
            }
        });

        tv_archive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is returned until at least one item is counted.
                if (numAll == 0) {
                    ToastUtils.centermsg(context, "资料不能为空,请选择资料");
                    return;
                }
                ArrayList<LinkMimes> list = new ArrayList<>();

                // Task items come first in the result, then independent ones.
                list.addAll(taskDataFragment.getAllChecked());
                list.addAll(independenceDataFragment.getAllChecked());
                Intent intent = new Intent();
                intent.putExtra("LinkMimes", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void bindView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rbTask = (RadioButton) findViewById(R.id.rb_task);
        rbIndependence = (RadioButton) findViewById(R.id.rb_independence);
        rg = (RadioGroup) findViewById(R.id.rg);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        vpData = (MainViewPager) findViewById(R.id.vp_data);
        cb_all_check = (CheckBox) findViewById(R.id.cb_all_check);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_archive = (TextView) findViewById(R.id.tv_archive);

        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        // The selection bar stays hidden until a page calls showSelect.
        ll_select.setVisibility(View.GONE);
        tv_num.setText("0");
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        originated = intent.getStringExtra("originated");
        template_unit_kind = intent.getStringExtra("template_unit_kind");
        model = intent.getStringExtra("model");
        project_group_id = intent.getStringExtra("project_group_id");
        template_type_id = intent.getStringExtra("template_type_id");
        branch_subitem_id = intent.getStringExtra("branch_subitem_id");
        name = intent.getStringExtra("name");
        parent_custom_id = intent.getIntExtra("parent_custom_id", -1);
        all_data = intent.getIntExtra("all_data", -1);
        excludeMimesOfProjectTask = intent.getStringExtra("excludeMimesOfProjectTask");

    }

    class VpContentAdapter extends FragmentPagerAdapter {
        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 按请求码转给对应的页面
        if (requestCode == 1111) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2222) {
            fragments.get(1).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds num to the count; num may be negative when items are unchecked. With page totals 3 + 2
     * = 5, a count of 5 checks the box and a count of 4 clears it. If the count passes the total,
     * the box is left as it is.
     */
    public void alterNum(int num) {
        numAll += num;
        tv_num.setText(numAll + "");
        if ((independenceDataFragment.getAll_data() + taskDataFragment.getAll_data()) == numAll) {
            // Raise the guard so the listener does not push the change back into both fragments.
            cb_all_check_setchecked = true;
            cb_all_check.setChecked(true);
            cb_all_check_setchecked = false;
        }
        if ((independenceDataFragment.getAll_data() + taskDataFragment.getAll_data()) > numAll) {
            cb_all_check_setchecked = true;
            cb_all_check.setChecked(false);
            cb_all_check_setchecked = false;
        }
    }

    public void showSelect(){
        ll_select.setVisibility(View.VISIBLE);
    }
}
