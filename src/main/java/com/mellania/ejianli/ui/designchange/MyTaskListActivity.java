package com.mellania.ejianli.ui.designchange;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;

/**
 * 我的任务
 */
public class MyTaskListActivity extends BaseActivity {

    private String project_group_id;


    private TextView tv_pending_approval, tv_pending_declaration, tv_ongoing, tv_invalid, tv_finish;

    private MainViewPager mvp_content;

    private ArrayList<MyTaskListFragment> fragments = new ArrayList<>();

    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_my_task_list, R.id.rl_head, R.id.ll_content);
        // 取出数据
        fetchIntent();
        // 绑定视图
        bindViews();
        // 初始化ViewPager
        initViewPager();
        // 绑定事件
        bindListener();
    }

    /**
     * Builds one MyTaskListFragment per status with the group id from the intent, so fetchIntent
     * has to run before this.
     */
    private void initViewPager() {
        MyTaskListFragment pendingApproval = new MyTaskListFragment(project_group_id, "4");
        MyTaskListFragment pendingDeclaration = new MyTaskListFragment(project_group_id, "5");
        MyTaskListFragment ongoing = new MyTaskListFragment(project_group_id, "1");
        MyTaskListFragment invalid = new MyTaskListFragment(project_group_id, "3");
        MyTaskListFragment finish = new MyTaskListFragment(project_group_id, "2");
        // Position in this list is the page index onClick passes to setCurrentItem: 0 holds the
        // "5" list, 1 the "4" list, 2 "1", 3 "3", 4 "2". Reordering here changes what each tab
        // opens.
        fragments.add(pendingDeclaration);
        fragments.add(pendingApproval);
        fragments.add(ongoing);
        fragments.add(invalid);
        fragments.add(finish);
        VpContentAdapter adapter = new VpContentAdapter(getSupportFragmentManager());
        mvp_content.setAdapter(adapter);
        // Starts on page 0 with the pending-approval tab highlighted.
        mvp_content.setCurrentItem(0);
        selected(tv_pending_approval);
    }


    /**
     * 设置切换的标签
     *
     * @param textView
     */
    private void selected(TextView textView) {
        // Clears every tab first so exactly one stays selected and red.
        tv_pending_approval.setSelected(false);
        tv_pending_declaration.setSelected(false);
        tv_ongoing.setSelected(false);
        tv_invalid.setSelected(false);
        tv_finish.setSelected(false);
        tv_pending_approval.setTextColor(getResources().getColor(R.color.font_black));
        tv_pending_declaration.setTextColor(getResources().getColor(R.color.font_black));
        tv_ongoing.setTextColor(getResources().getColor(R.color.font_black));
        tv_invalid.setTextColor(getResources().getColor(R.color.font_black));
        tv_finish.setTextColor(getResources().getColor(R.color.font_black));
        textView.setSelected(true);
        textView.setTextColor(getResources().getColor(R.color.font_red));

    }

    /**
     * Serves the prebuilt fragments by position; the page count is the size of the fragments list
     * filled in initViewPager.
     */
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

    private void bindListener() {
        iv_back.setOnClickListener(this);
        tv_pending_approval.setOnClickListener(this);
        tv_pending_declaration.setOnClickListener(this);
        tv_ongoing.setOnClickListener(this);
        tv_invalid.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back: // 返回按钮
                finish();
                break;
            // Each tab's index must match the fragment order in initViewPager.
            case R.id.tv_finish: // 完成
                selected(tv_finish);
                mvp_content.setCurrentItem(4);
                break;
            case R.id.tv_invalid: // 已失效
                selected(tv_invalid);
                mvp_content.setCurrentItem(3);
                break;
            case R.id.tv_ongoing: // 进行中
                selected(tv_ongoing);
                mvp_content.setCurrentItem(2);
                break;
            case R.id.tv_pending_approval: // 待审批
                selected(tv_pending_approval);
                mvp_content.setCurrentItem(0);
                break;
            case R.id.tv_pending_declaration: //  待申报
                selected(tv_pending_declaration);
                mvp_content.setCurrentItem(1);
                break;
        }
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pending_approval = (TextView) findViewById(R.id.tv_pending_approval);
        tv_pending_declaration = (TextView) findViewById(R.id.tv_pending_declaration);
        tv_ongoing = (TextView) findViewById(R.id.tv_ongoing);
        tv_invalid = (TextView) findViewById(R.id.tv_invalid);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        mvp_content = (MainViewPager) findViewById(R.id.mvp_content);

    }

}
