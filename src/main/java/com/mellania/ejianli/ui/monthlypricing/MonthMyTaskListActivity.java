package com.mellania.ejianli.ui.monthlypricing;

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
 * Hosts four task-list tabs over one pager. Each tab view maps to a fixed page index, and that
 * index must match the fragment's position in the fragments list.
 */
public class MonthMyTaskListActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_pending_approval;
    private TextView tv_pending_declaration;
    private TextView tv_ongoing;
    private TextView tv_invalid;
    private MainViewPager mvp_content;
    private String project_group_id;
    private ArrayList<MonthMyTaskListFragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_my_task_list_month, R.id.rl_head, R.id.ll_content);
        // Order matters: the fragments are built with project_group_id, so the extra is read
        // first. initViewPager and bindListener use the views that bindViews looks up.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
    }

    private void initViewPager() {
        // The order of the add calls below sets the page indices 0 to 3 that onClick passes to
        // setCurrentItem. Reorder both together.
        MonthMyTaskListFragment pendingApprovalFragment = new MonthMyTaskListFragment(project_group_id,"1");
        MonthMyTaskListFragment pendingDeclarationFragment = new MonthMyTaskListFragment(project_group_id,"2");
        MonthMyTaskListFragment ongoingFragment = new MonthMyTaskListFragment(project_group_id,"3");
        MonthMyTaskListFragment invalidFragment = new MonthMyTaskListFragment(project_group_id,"4");
        fragments.add(pendingApprovalFragment);
        fragments.add(pendingDeclarationFragment);
        fragments.add(ongoingFragment);
        fragments.add(invalidFragment);
        VpContentAdapter vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        mvp_content.setAdapter(vpContentAdapter);
        mvp_content.setCurrentItem(0);
        // setCurrentItem does not style the tabs, so the first tab is highlighted here to match
        // page 0.
        selected(tv_pending_approval);
    }
    /**
     * Resets all four tabs to unselected black, then marks only the given view selected and red.
     * Pass one of the four tab views, or no tab ends up highlighted.
     */
    private void selected(TextView textView) {
        tv_pending_approval.setSelected(false);
        tv_pending_declaration.setSelected(false);
        tv_ongoing.setSelected(false);
        tv_invalid.setSelected(false);
        tv_pending_approval.setTextColor(getResources().getColor(R.color.font_black));
        tv_pending_declaration.setTextColor(getResources().getColor(R.color.font_black));
        tv_ongoing.setTextColor(getResources().getColor(R.color.font_black));
        tv_invalid.setTextColor(getResources().getColor(R.color.font_black));
        textView.setSelected(true);
        textView.setTextColor(getResources().getColor(R.color.font_red));
    }

    /**
     * Serves the prebuilt fragments in list order. The page count is the list size, four after
     * initViewPager.
     */
    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_invalid:
                selected(tv_invalid);
                // Index 3 is invalidFragment, the last one added to fragments.
                mvp_content.setCurrentItem(3);
                break;
            case R.id.tv_ongoing:
                selected(tv_ongoing);
                mvp_content.setCurrentItem(2);
                break;
            case R.id.tv_pending_approval:  //待审批
                selected(tv_pending_approval);
                mvp_content.setCurrentItem(0);
                break;
            case R.id.tv_pending_declaration: //待申报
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
        mvp_content = (MainViewPager) findViewById(R.id.mvp_content);
    }
}
